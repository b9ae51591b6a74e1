package ru.renvolio.rzhevsky;

// Класс, представляющий файл данных

public class ExpansionFile {
    /**
     * Это главный файл ?
     */
    public final boolean isMain;
    /**
     * Версия
     */
    public final int fileVersion;
    /**
     * Размер
     */
    public final long fileSize;

    /**
     * Конструктор
     * @param isMain Главный ?
     * @param fileVersion Версия
     * @param fileSize Размер
     */
    public ExpansionFile(boolean isMain, int fileVersion, long fileSize) {
        // Main and patch files are told apart only by this flag.
        this.isMain = isMain;
        // The version forms part of the generated file name.
        this.fileVersion = fileVersion;
        // A size of 0 makes loading pass an empty path for this file.
        this.fileSize = fileSize;
    }
}

package br.gov.tordetra.sped.irpjpva.fronteira.arvores.arquivoimportado;

/**
 * Enumeração criada para definir padrão para os tipos
 * de nó existentes na arvore de arquivos importados
 * do sistema.
 */
public enum EnumTipoNoArvoreArquivosImportados {

    /**
     * Types compared by identity in the model, renderer and listener.
     */
    CNPJ,
    ANO,
    FORMA,
    OBJ_MASTER

}

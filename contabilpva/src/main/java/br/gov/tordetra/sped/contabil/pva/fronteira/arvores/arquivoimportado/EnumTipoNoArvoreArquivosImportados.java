/*
 * Node levels, from top grouping down to the entity leaf.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.arvores.arquivoimportado;

public enum EnumTipoNoArvoreArquivosImportados {
    CNPJ, ANO, FORMA, OBJ_MASTER
}

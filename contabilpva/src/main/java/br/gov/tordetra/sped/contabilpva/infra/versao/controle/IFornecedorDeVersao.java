package br.gov.tordetra.sped.contabilpva.infra.versao.controle;

/**
 * Fornece o nome do módulo e a versão usados no controle de versões.
 *
 */
public interface IFornecedorDeVersao {


    /**
     * Nome do módulo do sistema.
     */
    String getNomeModulo();


    /**
     * Versão corrente do sistema.
     */
    int getVersao();


}

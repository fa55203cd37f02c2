package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.entidadepesquisa;

import java.util.HashMap;

/**
 * The constants are the keys expected in the map returned by paramentrosPesquisa; renaming one
 * changes every query parameter that uses it.
 */
public interface IEntidadePesquisa {
    String ID_PARAMETRO = "idParametro";
    String DATA_PARAMETRO_INICIAL = "dataParametroInicial";
    String DATA_PARAMETRO_FINAL = "dataParametroFinal";
    String DATA_PARAMETRO = "dataParametro";
    String ID_CONTA = "idConta";
    String NUMERO_LANCAMENTO = "numeroLancamento";

    /**
     * Obtém o id do parametro para a pesquisa
     */
    String obterIdParamentroPesquisa();

    /**
     * define os parametros da pesquisa
     * @return parametros da pesquisa
     */
    HashMap<String, Object> paramentrosPesquisa();
}

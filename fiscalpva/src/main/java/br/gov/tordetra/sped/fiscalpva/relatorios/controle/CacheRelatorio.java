/*
 * Process-wide holder of reports, grouped first by a report id string and then by search
 * parameters in a two-level map. The single instance is created lazily on first request.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.controle;

import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;

import java.util.HashMap;

public class CacheRelatorio
{

    /**
     * Created on the first call to obterUnicaInstancia; the synchronized getter keeps concurrent
     * first calls from creating two instances.
     */
    private static CacheRelatorio unicaInstancia;
    private HashMap<ParametroPesquisa, IRelatorio> relatorio = new HashMap<ParametroPesquisa, IRelatorio>();
    /**
     * Outer key is the report id string; inner lookups depend on ParametroPesquisa's equals and
     * hashCode.
     */
    private HashMap<String, HashMap<ParametroPesquisa, IRelatorio>> cache = new HashMap<String, HashMap<ParametroPesquisa, IRelatorio>>();

    private CacheRelatorio()
    {
        // Evitar nova inst\u00e2ncia de outras classes
    }

    public static synchronized CacheRelatorio obterUnicaInstancia()
    {
        if (unicaInstancia == null)
            unicaInstancia = new CacheRelatorio();
        return unicaInstancia;
    }

    public IRelatorio obterRelatorioDoCache(String idEnumRelatorio, ParametroPesquisa parametroPesquisa)
    {
        if (cache.containsKey(idEnumRelatorio))
        {
            cache.get(idEnumRelatorio).get(parametroPesquisa);
        }

        return null;

    }

}

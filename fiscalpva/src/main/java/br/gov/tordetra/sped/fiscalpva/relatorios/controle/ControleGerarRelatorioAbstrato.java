/*
 * Base for report controllers, with a helper that registers a report as a sub-report in the given
 * parameters under the report's own id.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.controle;

import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.IEnumRelatorios;

public abstract class ControleGerarRelatorioAbstrato
{
    public void adicionarSubRelatorioNosParametros(ParametrosRelatorio parametros, IEnumRelatorios relatorio)
    {
        parametros.adicionarSubRelatorio(relatorio.getId(), relatorio.getRelatorio());
    }

}

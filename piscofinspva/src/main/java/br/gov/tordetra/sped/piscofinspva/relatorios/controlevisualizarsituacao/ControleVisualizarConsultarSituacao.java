/*
 * Turns the answer of a status query for a bookkeeping file into a one-page report.
 * gerarRelatorioConsultarSituacao copies values from the query result and from the Escrituracao
 * into a parameter map, wraps the map through getParametrosRelatorio and pairs it with the
 * VISUALIZAR_SITUACAO_ESCRITURACAO layout. The data source holds a single empty record, so every
 * value the report shows comes from the parameters.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.controlevisualizarsituacao;

import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.webservice.cxf.RetornoSituacaoEscrituracao;
import br.gov.tordetra.sped.piscofinspva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.piscofinspva.relatorios.controlevisualizarsituacao.datasources.DataSourceVisualizarSituacao;

import java.util.Calendar;
import java.util.HashMap;

import net.sf.jasperreports.engine.JasperReport;

public class ControleVisualizarConsultarSituacao extends ControleGerarRelatorioAbstrato {

    public ControleVisualizarConsultarSituacao() {
    }

    /**
     * Protected hook called once per report; here it wraps the raw map unchanged in
     * ParametrosRelatorio.
     */
    protected ParametrosRelatorio getParametrosRelatorio(HashMap<String, Object> parametrosMap) {
        ParametrosRelatorio parametros = new ParametrosRelatorio(parametrosMap);
        return parametros;
    }

    public IRelatorio gerarRelatorioConsultarSituacao(RetornoSituacaoEscrituracao retSitEsc, Escrituracao esc) {

        HashMap<String, Object> parametros = new HashMap<String, Object>();

        String dataHoraEnvio = "";

        // Only send dates after the year 1920 are formatted, and any earlier or equal year leaves
        // DataHoraEnvio as the empty string. Either way the key is present in the map.
        if (retSitEsc.getDataEnvio().toGregorianCalendar().get(Calendar.YEAR) > 1920) {
            dataHoraEnvio = Formatador.dataHoraParaStringComBarras(retSitEsc.getDataEnvio().toGregorianCalendar().getTime());
        }

        parametros.put("titulo", "Situação do Arquivo da Escrituração");
        parametros.put("cnpjEntidade", Formatador.getCNPJFormatado(esc.getCnpj()));
        parametros.put("nome", esc.getNomeContribuinte());
        parametros.put("periodo", Formatador.dateParaString(esc.getDataInicial()) + " a " + Formatador.dateParaString(esc.getDataFinal()));
        parametros.put("TipoArquivo", esc.getTipoEscrituracao().getDescricao());
        parametros.put("resultadoVerificacao", retSitEsc.getSituacao());
        parametros.put("DataHoraEnvio", dataHoraEnvio);
        parametros.put("identificacaoArquivo", esc.getHashArquivo());
        // Unlike the send date, the query date has no year check and is always formatted.
        parametros.put("dataConsulta", Formatador.dataHoraParaStringComBarras(retSitEsc.getDataConsulta().toGregorianCalendar().getTime()));

        String hashSubstituido = retSitEsc.getHashSubstituido();

        // The replacement hash and its label are added together, and only when the hash is longer
        // than three characters. A null, empty or shorter value leaves both keys out of the map.
        if ((hashSubstituido != null) && (hashSubstituido.length() > 3)) {
            parametros.put("hashSubstituido", hashSubstituido);
            parametros.put("textoHashSubstituido", "Identificação do arquivo substituto (hash):");
        }

        // A null SCP code becomes an empty string, so this key is always filled.
        parametros.put("codigoSCP", retSitEsc.getSCP() == null ? "" : retSitEsc.getSCP());

        ParametrosRelatorio parametrosRelatorio = getParametrosRelatorio(parametros);
        JasperReport desenhoRelatorio = EnumRelatorios.VISUALIZAR_SITUACAO_ESCRITURACAO.getRelatorio();

        return new Relatorio(new DataSourceVisualizarSituacao(), desenhoRelatorio, parametrosRelatorio);

    }
}

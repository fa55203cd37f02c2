/*
 * Builds the report that shows the result of a web service status query for a fiscal bookkeeping
 * file. The method copies fields from the returned status and the queried bookkeeping into named
 * report parameters, and wraps them through getParametrosRelatorio. It then pairs them with a
 * fixed layout and a one-record empty data source, so the page is drawn from parameters alone.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.controlevisualizarsituacao;

import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.webservice.RetornoSituacaoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosAtoCotepe002;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.fiscalpva.relatorios.controlevisualizarsituacao.datasources.DataSourceVisualizarSituacao;

import java.util.Calendar;
import java.util.HashMap;

import net.sf.jasperreports.engine.JasperReport;

/**
 * Cria relatório que exibe a Situação do webservice de consulta do arquivo da escrituração fiscal.
 *
 */
public class ControleVisualizarConsultarSituacao extends ControleGerarRelatorioAbstrato{
	/**
	 * Overridable hook that wraps the map as it stands, adding no defaults.
	 */
	protected ParametrosRelatorio getParametrosRelatorio(HashMap<String, Object> parametrosMap) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametrosMap);
		return parametros;
	}
	
	/**
	 * 
	 * @param retSitEsc objeto de retorno do webservice.
	 * @param esc Escrituração que foi pesquisada. 
	 * @return relatorio com o reporte da tela.
	 */
	public IRelatorio gerarRelatorioConsultarSituacao(RetornoSituacaoEscrituracao retSitEsc, EscrituracaoFiscal esc) {
		// Both arguments must be non-null, and so must the send and query dates, since all are
		// dereferenced without checks.
		HashMap<String, Object> parametros = new HashMap<String, Object>();
		// Stays empty unless the send year passes the check below: a year of 1900 leaves the field
		// blank, while 2015 gives the date formatted with slashes.
		String dataHoraEnvio = "";
		
		if (retSitEsc.getDataEnvio().get(Calendar.YEAR)>1920)  //Não coloca data de envio se o ano não for posterior a 1920
			dataHoraEnvio = Formatador.dataHoraParaStringComBarras(retSitEsc.getDataEnvio().getTime());
		
		parametros.put("titulo","Situação do Arquivo da Escrituração Fiscal");
		parametros.put("cnpjEntidade", Formatador.getCNPJFormatado(esc.getCpfCnpj()));
		parametros.put("InscricaoEstadual", esc.getIe());
		parametros.put("FinalidadeArqDesc", esc.getFinalidade().getDescricao());
		parametros.put("resultadoVerificacao", retSitEsc.getSituacao());
		parametros.put("DataHoraEnvio", dataHoraEnvio);
		parametros.put("identificacaoArquivo", esc.getHashArquivo());
		parametros.put("dataConsulta", Formatador.dataHoraParaStringComBarras(retSitEsc.getDataConsulta().getTime()));
		
		String hashSubstituido = retSitEsc.getHashSubstituido();
		
		// A null, empty or three-character value such as "abc" leaves both keys unset, so the
		// report gets no substitute-file line.
		if(hashSubstituido!=null && hashSubstituido.length()>3)
		{
			parametros.put("hashSubstituido", hashSubstituido);
			parametros.put("textoHashSubstituido", "Identificação do arquivo substituto (hash):");
		}
			
		ParametrosRelatorio parametrosRelatorio = getParametrosRelatorio(parametros);
		
		JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe002.VISUALIZAR_SITUACAO_ESCRITURACAO.getRelatorio();
		
		// The data source has one empty record, so the layout's body renders exactly once.
		return new Relatorio(new DataSourceVisualizarSituacao(), desenhoRelatorio, parametrosRelatorio);
				
	}
}

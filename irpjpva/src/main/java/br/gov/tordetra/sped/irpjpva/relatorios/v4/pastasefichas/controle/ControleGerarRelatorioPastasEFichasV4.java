/*
 * Builds the reformulated pastas-e-fichas report for V4. The constructor keeps the descriptor and
 * takes the DAO from the persistence's report DAO factory. Each generation call creates a new data
 * module and data source over them, turns the header/footer values into ParametrosRelatorio with
 * the fiscal-secrecy image entry, applies the default formatting and pairs them with the
 * PASTAS_E_FICHAS_REFORMULADO design in a Relatorio. The two public methods run the same steps.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v4.pastasefichas.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.dao.interfaces.IDaoPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumFormatacaoRelatorioTemplate;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.Relatorio;
import br.gov.tordetra.sped.irpjpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.irpjpva.relatorios.v4.pastasefichas.datamodule.DMPastasEFichasV4;
import br.gov.tordetra.sped.irpjpva.relatorios.v4.pastasefichas.datasource.DataSourcePastasEFichasV4;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioPastasEFichasV4 extends ControleGerarRelatorioAbstrato {

	/**
	 * Fetched once in the constructor and passed to every data module this controller creates.
	 */
	protected IDaoPastasEFichas daoPastasEFichas;
	protected DescritorEscrituracao descritor;

	
	public ControleGerarRelatorioPastasEFichasV4(PersistenciaEscrituracao persistencia, DescritorEscrituracao descritor){
		this.descritor = descritor;
		daoPastasEFichas = persistencia.getFabricaDAORelatorios().getDaoPastasEFichas();
		
	}
	
	public Relatorio gerarRelatorioPastasEFichas(ParametroCabecalhoRodape pCR) throws ExcecaoBanco{
		// A new data module on every call, so parameter state set while one report's queries ran
		// does not carry into the next report.
		DMPastasEFichasV4 dm = new DMPastasEFichasV4(daoPastasEFichas, "", descritor);
		DataSourcePastasEFichasV4 dsRelatorio = new DataSourcePastasEFichasV4(dm, descritor);		
		ParametrosRelatorio parametrosRelatorio = getParametrosRelatorio(pCR);
		JasperReport designRelatorio;
		// Formats the same ParametrosRelatorio that is handed to Relatorio.
		adicionarFormatacaoPadrao(parametrosRelatorio);
		// Both public methods use this same design.
		designRelatorio = EnumRelatorios.PASTAS_E_FICHAS_REFORMULADO.getRelatorio();
		return new Relatorio(dsRelatorio, designRelatorio, parametrosRelatorio);
		
	}
	
	/**
	 * Runs exactly the same steps as gerarRelatorioPastasEFichas; nothing here is specific to PDF.
	 */
	public Relatorio gerarRelatorioPastasEFichasEmPDF(ParametroCabecalhoRodape pCR) throws ExcecaoBanco{
		DMPastasEFichasV4 dm = new DMPastasEFichasV4(daoPastasEFichas, "", descritor);
		DataSourcePastasEFichasV4 dsRelatorio = new DataSourcePastasEFichasV4(dm, descritor);		
		ParametrosRelatorio parametrosRelatorio = getParametrosRelatorio(pCR);
		JasperReport desenhoRelatorio;
		adicionarFormatacaoPadrao(parametrosRelatorio);
		desenhoRelatorio = EnumRelatorios.PASTAS_E_FICHAS_REFORMULADO.getRelatorio();
		return new Relatorio(dsRelatorio, desenhoRelatorio, parametrosRelatorio);
		
	}
	
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape){
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		// Adds one entry keyed by the secrecy image id, whose value is that enum constant's jrxml
		// path.
		parametros.adicionarParametro(EnumFormatacaoRelatorioTemplate.INFORMACAO_PROTEGIDA_POR_SIGILO_FISCAL_JPG.getId(), EnumFormatacaoRelatorioTemplate.INFORMACAO_PROTEGIDA_POR_SIGILO_FISCAL_JPG.getcaminhoJrxmlDoRelatorio());
		return parametros;
	
	}
}

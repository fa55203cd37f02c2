package br.gov.tordetra.sped.irpjpva.relatorios.v7.pastasefichas.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.Relatorio;
import br.gov.tordetra.sped.irpjpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.irpjpva.relatorios.v6.pastasefichas.controle.ControleGerarRelatorioPastasEFichasV6;
import br.gov.tordetra.sped.irpjpva.relatorios.v7.pastasefichas.datamodule.DMPastasEFichasV7;
import br.gov.tordetra.sped.irpjpva.relatorios.v7.pastasefichas.datasource.DataSourcePastasEFichasV7;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import net.sf.jasperreports.engine.JasperReport;

/**
 * Responsabilidades: Produz o Relatório Oficial de Pastas e Fichas 
 * que contém os registros, campos e seus respectivos valores 
 * da escrituração.
 */
public class ControleGerarRelatorioPastasEFichasV7 extends ControleGerarRelatorioPastasEFichasV6 {
	
	/**
	 * Only forwards to the V6 constructor; this class changes the data module and layout used, not
	 * the setup.
	 */
	public ControleGerarRelatorioPastasEFichasV7(PersistenciaEscrituracao persistencia, DescritorEscrituracao descritor) {
		super(persistencia, descritor);
	}

	/**
	 * Gera o layout final do relatório Pastas e Fichas oficial.
	 * @return um Relatório com o desenho do relatórios, o dataSource e seus parâmetros.
	 * @throws ExcecaoBanco 
	 */
	@Override
	public Relatorio gerarRelatorioPastasEFichas(ParametroCabecalhoRodape pCR) throws ExcecaoBanco {
		// The empty string is passed as the record-with-parameters argument; child registers set
		// their parent id later through setIdParametro.
		DMPastasEFichasV7 dm = new DMPastasEFichasV7(daoPastasEFichas, "", descritor);
	    DataSourcePastasEFichasV7 dsRelatorio = new DataSourcePastasEFichasV7(dm, descritor);
		// This is the parameter object that goes into the Relatorio; the call two lines below
		// fetches the parameters again for the default formatting.
		ParametrosRelatorio parametrosRelatorio = getParametrosRelatorio(pCR);
		
		adicionarFormatacaoPadrao(getParametrosRelatorio(pCR));
		
		// Both the screen and the PDF versions use the reformulated Pastas e Fichas layout with a
		// V7 data source.
		JasperReport designRelatorio = EnumRelatorios.PASTAS_E_FICHAS_REFORMULADO.getRelatorio();
		
		return new Relatorio(dsRelatorio,designRelatorio,parametrosRelatorio);
	}
	
	
	/**
	 * Gera o layout final do relatório Pastas e Fichas oficial para saída em .PDF.
	 * @return um Relatório com o desenho do relatório, o dataSource e seus parâmetros.
	 * @throws ExcecaoBanco 
	 */
	@Override
	public Relatorio gerarRelatorioPastasEFichasEmPDF(ParametroCabecalhoRodape pCR) throws ExcecaoBanco{

		// Builds the same data module and data source as the screen version; the two outputs
		// differ only in the method that is called.
		DMPastasEFichasV7 dm = new DMPastasEFichasV7(daoPastasEFichas , "", descritor);
		DataSourcePastasEFichasV7 dsRelatorio = new DataSourcePastasEFichasV7(dm, descritor);
		ParametrosRelatorio parametrosRelatorio = getParametrosRelatorio(pCR);
		
		adicionarFormatacaoPadrao(getParametrosRelatorio(pCR));
		
		JasperReport desenhoRelatorio = EnumRelatorios.PASTAS_E_FICHAS_REFORMULADO.getRelatorio();
		return new Relatorio(dsRelatorio, desenhoRelatorio, parametrosRelatorio);
    }			
	
}

/*
 * Builds the version 5 folder-and-sheet report. A new data module reads register data through the
 * inherited DAO and descriptor, and a data source wraps that module. The result is paired with the
 * reformulated compiled design and with parameters built from the header and footer settings.
 * Screen and PDF output follow the same steps and give equivalent Relatorio objects.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v5.pastasefichas.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.Relatorio;
import br.gov.tordetra.sped.irpjpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.irpjpva.relatorios.v4.pastasefichas.controle.ControleGerarRelatorioPastasEFichasV4;
import br.gov.tordetra.sped.irpjpva.relatorios.v5.pastasefichas.datamodule.DMPastasEFichasV5;
import br.gov.tordetra.sped.irpjpva.relatorios.v5.pastasefichas.datasource.DataSourcePastasEFichasV5;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioPastasEFichasV5 extends ControleGerarRelatorioPastasEFichasV4 {

	public ControleGerarRelatorioPastasEFichasV5(PersistenciaEscrituracao persistencia, DescritorEscrituracao descritor) {
		super(persistencia, descritor);
	}

	@Override
	public Relatorio gerarRelatorioPastasEFichas(ParametroCabecalhoRodape pCR) throws ExcecaoBanco {
		
		// A fresh data module is built on each call, so each report reads the data again. The
		// empty string is the initial parameter handed to the data module.
		DMPastasEFichasV5 dm = new DMPastasEFichasV5(daoPastasEFichas, "", descritor);

		DataSourcePastasEFichasV5 dsRelatorio = new DataSourcePastasEFichasV5(dm, descritor);

		ParametrosRelatorio parametrosRelatorio = this.getParametrosRelatorio(pCR);

		this.adicionarFormatacaoPadrao(this.getParametrosRelatorio(pCR));

		// The design comes from the PASTAS_E_FICHAS_REFORMULADO entry, which the PDF method below
		// also uses.
		JasperReport designRelatorio = EnumRelatorios.PASTAS_E_FICHAS_REFORMULADO.getRelatorio();

		return new Relatorio(dsRelatorio, designRelatorio, parametrosRelatorio);
	}

	@Override
	public Relatorio gerarRelatorioPastasEFichasEmPDF(ParametroCabecalhoRodape pCR) throws ExcecaoBanco {
		
		// These are the same steps as the method above. A change to one should be made to the
		// other as well, or the screen and PDF reports will differ.
		DMPastasEFichasV5 dm = new DMPastasEFichasV5(daoPastasEFichas, "", descritor);

		DataSourcePastasEFichasV5 dsRelatorio = new DataSourcePastasEFichasV5(dm, descritor);

		ParametrosRelatorio parametrosRelatorio = this.getParametrosRelatorio(pCR);

		this.adicionarFormatacaoPadrao(this.getParametrosRelatorio(pCR));

		JasperReport desenhoRelatorio = EnumRelatorios.PASTAS_E_FICHAS_REFORMULADO.getRelatorio();

		return new Relatorio(dsRelatorio, desenhoRelatorio, parametrosRelatorio);
	}

}

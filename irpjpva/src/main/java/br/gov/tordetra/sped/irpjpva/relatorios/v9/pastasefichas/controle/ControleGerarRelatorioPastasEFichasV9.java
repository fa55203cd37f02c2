/*
 * The V9 pastas-e-fichas controller keeps the V8 constructor and state (daoPastasEFichas,
 * descritor). Each report method builds a fresh DMPastasEFichasV9 data module and wraps it in
 * DataSourcePastasEFichasV9. It pairs that source with parameters derived from the header/footer
 * settings and the PASTAS_E_FICHAS_REFORMULADO design, returning them as one Relatorio. The PDF
 * method runs the same steps, so both return equivalent Relatorio objects.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v9.pastasefichas.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.Relatorio;
import br.gov.tordetra.sped.irpjpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.irpjpva.relatorios.v8.pastasefichas.controle.ControleGerarRelatorioPastasEFichasV8;
import br.gov.tordetra.sped.irpjpva.relatorios.v9.pastasefichas.datamodule.DMPastasEFichasV9;
import br.gov.tordetra.sped.irpjpva.relatorios.v9.pastasefichas.datasource.DataSourcePastasEFichasV9;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioPastasEFichasV9 extends ControleGerarRelatorioPastasEFichasV8
{
	/**
	 * All state comes from the V8 parent; this constructor only forwards its arguments.
	 */
	public ControleGerarRelatorioPastasEFichasV9( final PersistenciaEscrituracao persistencia, final DescritorEscrituracao descritor )
	{
		super(persistencia, descritor);
	}

	/**
	 * Nothing is cached between calls, so every invocation builds its data module and data source
	 * again from the DAO. This lets each report reflect the data as stored at the moment of the
	 * call.
	 */
	public Relatorio gerarRelatorioPastasEFichas( ParametroCabecalhoRodape pCR ) throws ExcecaoBanco
	{
		// The data module receives the DAO, an empty string and the descriptor. The same
		// descriptor is then handed to the data source as well.
		DMPastasEFichasV9 dm = new DMPastasEFichasV9(daoPastasEFichas, "", descritor);
		DataSourcePastasEFichasV9 dsRelatorio = new DataSourcePastasEFichasV9(dm, descritor);
		ParametrosRelatorio parametrosRelatorio = getParametrosRelatorio(pCR);
		adicionarFormatacaoPadrao(getParametrosRelatorio(pCR));
		JasperReport designRelatorio = EnumRelatorios.PASTAS_E_FICHAS_REFORMULADO.getRelatorio();
		return new Relatorio(dsRelatorio, designRelatorio, parametrosRelatorio);
	}

	/**
	 * The steps match gerarRelatorioPastasEFichas line for line, including the design used. Any
	 * output-format difference is not decided here but by whatever consumes the returned
	 * Relatorio.
	 */
	public Relatorio gerarRelatorioPastasEFichasEmPDF( ParametroCabecalhoRodape pCR ) throws ExcecaoBanco
	{
		DMPastasEFichasV9 dm = new DMPastasEFichasV9(daoPastasEFichas, "", descritor);
		DataSourcePastasEFichasV9 dsRelatorio = new DataSourcePastasEFichasV9(dm, descritor);
		ParametrosRelatorio parametrosRelatorio = getParametrosRelatorio(pCR);
		adicionarFormatacaoPadrao(getParametrosRelatorio(pCR));
		JasperReport desenhoRelatorio = EnumRelatorios.PASTAS_E_FICHAS_REFORMULADO.getRelatorio();
		return new Relatorio(dsRelatorio, desenhoRelatorio, parametrosRelatorio);
	}
}

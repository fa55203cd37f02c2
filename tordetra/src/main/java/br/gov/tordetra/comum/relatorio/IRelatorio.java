package br.gov.tordetra.comum.relatorio;

import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.relatorio.excecao.ExcecaoComumRelatorio;

import net.sf.jasperreports.engine.JasperPrint;

/** Relatório que preenche um desenho Jasper com sua fonte de dados. */
public interface IRelatorio {

	/** Preenche o relatório inteiro. */
	JasperPrint getTodasAsPaginas();

	/** Preenche o relatório inteiro mostrando o progresso em quem foi dado a setMostrarProgresso. */
	JasperPrint getTodasAsPaginasComProgresso() throws ExcecaoComumRelatorio;

	/**
	 * Must be set before getTodasAsPaginasComProgresso, which reports progress here.
	 */
	void setMostrarProgresso(IMostrarProgresso mostrarProgresso);

	/** Indica se o último preenchimento completo teve ao menos uma página. */
	boolean temPagina();
}

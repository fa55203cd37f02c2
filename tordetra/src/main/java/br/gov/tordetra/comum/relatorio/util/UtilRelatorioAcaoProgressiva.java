package br.gov.tordetra.comum.relatorio.util;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import br.gov.tordetra.comum.progresso.AcaoProgressivaComTitulo;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

/**
 * Preenche um relatório numa ação progressiva: observa a fonte de dados para informar o percentual
 * e a etapa, e a cancela em {@link #encerrar()}. O resultado (JasperPrint) sai em getObjetoProcessado.
 */
@SuppressWarnings("deprecation")
public class UtilRelatorioAcaoProgressiva extends AcaoProgressivaComTitulo<Object, Object> implements Observer {

	private final JasperReport desenho;
	private final Map<String, ?> parametros;
	private final DataSourceRelatorioObservable dataSource;

	/**
	 * Volatile because run and update write these while whoever polls progress or the result reads
	 * them.
	 */
	private volatile JasperPrint jasperPrint;
	private volatile int progresso;
	private volatile String titulo;

	public UtilRelatorioAcaoProgressiva(JasperReport desenho, Map<String, ?> parametros, DataSourceRelatorioObservable dataSource) {
		this.desenho = desenho;
		this.parametros = parametros;
		this.dataSource = dataSource;
		// Registered here and removed only at the end of run.
		dataSource.addObserver(this);
	}

	@Override
	public void run() {
		try {
			jasperPrint = UtilRelatorio.preencherRelatorio(desenho, parametros, dataSource);
			// Set to 100 only on success; on failure progress keeps the last percentage reported.
			progresso = 100;
		} catch (RuntimeException e) {
			// jasperPrint stays null, so getObjetoProcessado reports the failure as null.
			registrarExcecao(new ExcecaoAcaoProgressiva("Erro ao gerar o relatório: " + e.getMessage(), e));
		} finally {
			// Removed even on failure, so the data source stops notifying this action.
			dataSource.deleteObserver(this);
		}
	}

	@Override
	public void update(Observable o, Object arg) {
		if (arg instanceof DataSourceRelatorioObservable.Progresso p) {
			// A title message only replaces the title; any percentage it carries is ignored.
			if (p.isTitulo()) {
				titulo = p.getMensagem();
				return;
			}
			if (p.getMensagem() != null) {
				titulo = p.getMensagem();
			}
			int percentual = p.getPercentual();
			// A negative percentage leaves the progress unchanged.
			if (percentual >= 0) {
				progresso = percentual;
			}
		}
	}

	@Override
	public int getProgresso() {
		return progresso;
	}

	@Override
	public String getTitulo() {
		return titulo;
	}

	/** Pede à fonte de dados que pare a leitura; o preenchimento termina com o que já leu. */
	@Override
	public void encerrar() {
		dataSource.cancelar();
	}

	/** O JasperPrint preenchido, ou null se falhou ou ainda não terminou. */
	@Override
	public Object getObjetoProcessado() {
		return jasperPrint;
	}
}

package br.gov.tordetra.comum.relatorio.datasource;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Observable;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.beanutils.PropertyUtils;

import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Fonte de dados de relatório que avisa seus observadores do progresso da leitura. O observador
 * (a ação progressiva que preenche o relatório) recebe um {@link Progresso} a cada aviso e pode
 * pedir o cancelamento com {@link #cancelar()}; a partir daí atualizaProgresso devolve true e as
 * subclasses encerram a iteração.
 */
@SuppressWarnings("deprecation")
public abstract class DataSourceRelatorioObservable extends Observable implements IDataSourceRelatorio {

	private static final Logger LOGGER = Logger.getLogger(DataSourceRelatorioObservable.class.getName());

	/** Estado enviado aos observadores: valor atual, total e mensagem (ou só o título). */
	public static class Progresso {

		/**
		 * Nullable: title-only notices carry null for atual and total.
		 */
		private final Integer atual;
		private final Integer total;
		private final String mensagem;
		private final boolean titulo;

		public Progresso(Integer atual, Integer total, String mensagem, boolean titulo) {
			this.atual = atual;
			this.total = total;
			this.mensagem = mensagem;
			this.titulo = titulo;
		}

		public Integer getAtual() {
			return atual;
		}

		public Integer getTotal() {
			return total;
		}

		public String getMensagem() {
			return mensagem;
		}

		/** true quando o aviso só troca o título do progresso. */
		public boolean isTitulo() {
			return titulo;
		}

		/** Percentual de 0 a 100, ou -1 quando não há total conhecido. */
		public int getPercentual() {
			// A total of zero or less yields -1 instead of a division by zero.
			if (atual == null || total == null || total.intValue() <= 0) {
				return -1;
			}
			// Worked example: atual 250 and total 1000 give 25; atual 1200 gives 120, which is
			// capped at 100. The long multiply keeps atual above about 21,474,836 from overflowing
			// int.
			return (int) Math.min(100L, (atual.longValue() * 100L) / total.longValue());
		}
	}

	/**
	 * Volatile because cancelar may be called from a thread other than the one filling the report.
	 */
	private volatile boolean cancelado;
	private long paginaDaProximaRequisicao;
	private boolean paginacaoHabilitada;

	public DataSourceRelatorioObservable() {
		super();
	}

	/**
	 * Avisa os observadores do progresso.
	 *
	 * @return true se o preenchimento foi cancelado e a leitura deve parar
	 */
	protected boolean atualizaProgresso(Integer progresso, Integer totalRegistros, String mensagem) {
		// Required: Observable.notifyObservers sends nothing unless setChanged was called.
		setChanged();
		notifyObservers(new Progresso(progresso, totalRegistros, mensagem, false));
		// Read after notifying, so an observer that calls cancelar during the notice stops the
		// reading at once.
		return cancelado;
	}

	/** Troca o título mostrado pelo progresso. */
	protected void atualizaTituloProgresso(String titulo) {
		setChanged();
		notifyObservers(new Progresso(null, null, titulo, true));
	}

	/** Pedido de cancelamento vindo de quem mostra o progresso. */
	public void cancelar() {
		// One-way: nothing in this class resets it.
		this.cancelado = true;
	}

	/** Fecha o ResultSet (e seu Statement); null é aceito. */
	protected void fecharResultSet(ResultSet rs) throws JRException {
		if (rs == null) {
			return;
		}
		try {
			// The Statement is taken before the ResultSet is closed, because getStatement on a
			// closed ResultSet may throw.
			java.sql.Statement st = rs.getStatement();
			rs.close();
			// getStatement can return null, for example for result sets not produced by a
			// Statement.
			if (st != null) {
				st.close();
			}
		} catch (SQLException e) {
			throw new JRException("Erro ao fechar o ResultSet do relatório.", e);
		}
	}

	/** Valor da propriedade do bean com o nome do campo do relatório; null se o bean é null. */
	protected Object getFieldValue(Object bean, JRField field) throws JRException {
		// A null field also yields null.
		if (bean == null || field == null) {
			return null;
		}
		String nome = field.getName();
		try {
			return PropertyUtils.getProperty(bean, nome);
		} catch (Exception e) {
			// campo sem propriedade de mesmo nome: tenta a descrição do campo, como o JRBeanDataSource
			String descricao = field.getDescription();
			// The description is tried only when it is non-empty and differs from the name, so the
			// same lookup is not repeated.
			if (descricao != null && !descricao.isEmpty() && !descricao.equals(nome)) {
				try {
					return PropertyUtils.getProperty(bean, descricao);
				} catch (Exception e2) {
					// cai no erro abaixo
				}
			}
			// The cause is the first failure (the lookup by name), not the one by description.
			throw new JRException("Erro ao ler o campo " + nome + " de " + bean.getClass().getName(), e);
		}
	}

	/** Registra o erro e o relança como JRException, interrompendo o preenchimento. */
	protected void tratarExcecao(Throwable e) throws JRException {
		tratarExcecao(e, e == null ? "" : e.getMessage());
	}

	/** Registra o erro com a mensagem dada e o relança como JRException. */
	protected void tratarExcecao(Throwable e, String msg) throws JRException {
		LOGGER.log(Level.SEVERE, getClass().getName() + ": " + msg, e);
		if (e instanceof JRException) {
			// An existing JRException is rethrown as is, not wrapped a second time.
			throw (JRException) e;
		}
		// An empty msg falls back to the exception's own message. String.valueOf turns a null
		// message into "null".
		throw new JRException(msg == null || msg.isEmpty() ? String.valueOf(e.getMessage()) : msg, e);
	}

	/** Como tratarExcecao, para erros de acesso ao banco; cancelamento passa sem log de erro. */
	protected void tratarExcecaoBanco(Throwable e, String msg) throws JRException {
		// Cancellation is wrapped with its own message and is not logged as SEVERE.
		if (e instanceof ExcecaoProcessoCanceladoOuFechado) {
			throw new JRException(e.getMessage(), e);
		}
		tratarExcecao(e, msg);
	}

	public void setPaginaDaProximaRequisicao(long pagina) {
		this.paginaDaProximaRequisicao = pagina;
	}

	public void habilitarPaginacao(boolean habilitar) {
		this.paginacaoHabilitada = habilitar;
	}
}

/*
 * Feeds the saldos ECD validation report from the DAO. The outer source yields a single row, and
 * each of its sub-report fields returns a new inner source: one over the errors query, one over
 * the warnings query. Each inner source runs its query in its constructor, reads the total count
 * from the DAO, and walks the ResultSet while reporting progress through the outer source. It
 * closes the ResultSet when the rows run out. The MENSAGEM field is not read directly; it is
 * rebuilt from the message id and the stored parameters through the message provider.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.resultadovalidacaosaldosECD.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.InconsistenciaEcd;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls.DaoSpedIRPJGenericoAbstrato;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoResultadoValidarSaldosEcd;
import br.gov.tordetra.sped.irpjpva.relatorios.datasource.DataSourceRelatorioObservableEcd;
import br.gov.tordetra.vepxml.nucleo.mensagem.IProvedorMensagensVep;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * DataSource para o relat√≥rio Valida√ß√£o de Saldos ECD
 * 
 */
public class DataSourceResultadoValidarSaldosEcd extends DataSourceRelatorioObservableEcd {

	/**
	 * Counts next() calls and is never reset, so one instance yields one row. For example, the
	 * first call gives 1 and returns true; the second gives 2 and returns false, as does every
	 * later call.
	 */
	private int index = 0;

	private IDaoResultadoValidarSaldosEcd dao = null;
	private IProvedorMensagensVep provedorMensagem;
	// Conte√∫do dos campos da grade solicitada de acordo com a pesquisa
	private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();

	public DataSourceResultadoValidarSaldosEcd(IDaoResultadoValidarSaldosEcd dao, IProvedorMensagensVep provedorMensagem)
			throws ExcecaoBanco {
			this.dao = dao;
			this.provedorMensagem = provedorMensagem;
	}

	@Override
	public boolean next() throws JRException {
		index++;
		// como o bean responsavel por carregar os dados da tela sempre carrega
		// somente um item,
		// eu s√≥ recarrego a lista quando o index for 1. Tenho que agrupar os
		// dados por lote.
		return index == 1;
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {

		if (field.getName().equals("DataSourceSubReport")) {
			try {
				// Each access builds a new inner source and so runs a fresh errors query; a
				// database failure is printed and rethrown as JRException.
				return new InnerClazzDSResultadoValidarSaldosECD(true);
			} catch (ExcecaoBanco e) {
				e.printStackTrace();
				throw new JRException(e);
			}
		} else if (field.getName().equals("DataSourceSubReportAvisos")) {
			try {
				// Same as above, but over the warnings query.
				return new InnerClazzDSResultadoValidarSaldosECD(false);
			} catch (ExcecaoBanco e) {
				e.printStackTrace();
				throw new JRException(e);
			}
		}
		// Any other field name is looked up in fieldsValues; a name with no entry gives null.
		return fieldsValues.get(field.getName());
	}

	public void habilitarPaginacao(boolean habilitar) {

	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {

	}

	protected void tratarExcecao(Throwable e, String msg) throws JRException {
		System.err.println("Erro - " + this.getClass().getName() + " : " + msg);
		e.printStackTrace();
		throw new JRException(e.getMessage(), e);
	}

	/**
	 * Lets the inner class, which extends a different base, report progress through this outer
	 * source's observable progress methods.
	 */
	protected void atualizaProgressoInnerCazz(Integer progresso, Integer totalRegs, String msg) {
		super.atualizaProgresso(progresso, totalRegs, msg);
	}

	protected void atualizaProgressoInnerCazz(String msg) {
		super.atualizaTituloProgresso(msg);
	}

	public class InnerClazzDSResultadoValidarSaldosECD extends DataSourceRelatorioObservable {

		/**
		 * Conte√∫do dos campos da grade solicitada de acordo com a pesquisa
		 */
		private ResultSet _resInconsistenciaECD = null;
		private Integer totalRegistros;
		/**
		 * Rows read so far; together with totalRegistros it forms the progress, e.g. 3 of 10 after
		 * the third row.
		 */
		private int progresso = 0;

		public InnerClazzDSResultadoValidarSaldosECD(boolean isErros) throws JRException, ExcecaoBanco {

			atualizaProgressoInnerCazz("Consultando registro no banco de dados...");

			if (isErros) {
				_resInconsistenciaECD = dao.getObterErrosECD();
			} else {
				_resInconsistenciaECD = dao.getObterAvisosECD();
			}

			// Requires the DAO to be a DaoSpedIRPJGenericoAbstrato, or the cast throws
			// ClassCastException. The count is read right after the query, the same order
			// getQuantidadeRegistros uses.
			this.totalRegistros = ((DaoSpedIRPJGenericoAbstrato) dao).obterQuantidadeTotalRegistro();
			atualizaProgressoInnerCazz("Total de registros encontrado(s): " + totalRegistros);
		}

		@Override
		public boolean next() throws JRException {
			boolean retorno = false;
			try {
				// Short-circuit: the ResultSet is advanced only while its connection is open, and
				// a closed connection or a missing statement ends the rows.
				retorno = isConexaoAberta(_resInconsistenciaECD) && _resInconsistenciaECD.next();
				if (retorno) {
				  progresso++;
					atualizaProgressoInnerCazz(progresso, totalRegistros, "Buscando registros...");
				}
			} catch (SQLException e) {
				e.printStackTrace();
				throw new JRException(e);
			}
			// Reached when the rows run out or the connection is closed, and the ResultSet is
			// closed then; after an SQLException the throw skips this.
			if (!retorno) {
				super.fecharResultSet(_resInconsistenciaECD);
			}
			return retorno;
		}

		@Override
		public Object getFieldValue(JRField field) throws JRException {
			Object value = null;
			try {
				// Diferencial desta vers√£o: recupera a mensagem a partir do
				// armazenamento dos par√¢metros para Provedor de Mensagem VEP
				if (field.getName().equals("MENSAGEM")) {
					List<String> listaParametrosMsg = null;
					String paramMsg = _resInconsistenciaECD.getString("PARAMETROS_MENSAGEM");
					if ((paramMsg != null) && (!paramMsg.isEmpty())) {
						InconsistenciaEcd i = new InconsistenciaEcd();
						i.setParametrosMensagemBanco(paramMsg);
						listaParametrosMsg = i.getParametrosMensagem();
					}
					value = provedorMensagem.getMensagem(_resInconsistenciaECD.getString("ID_MENSAGEM"), listaParametrosMsg);
				} else {
					// Other fields are read by column name, so the layout's field names must match
					// the query's columns.
					value = _resInconsistenciaECD.getObject(field.getName());
				}
				return value;
			} catch (SQLException e) {
				e.printStackTrace();
				throw new JRException(e);
			}
		}

		public void habilitarPaginacao(boolean habilitar) {

		}

		@Override
		public void setPaginaDaProximaRequisicao(long pagina) {

		}
	}

	@Override
	public int getQuantidadeRegistros() {
		// Runs both queries only to read their counts and sums them, e.g. 4 errors and 2 warnings
		// give 6. A database error, or a DAO of another type, gives 1.
		if (dao instanceof DaoSpedIRPJGenericoAbstrato) {
			try {
				dao.getObterErrosECD();
				int qtdErros = ((DaoSpedIRPJGenericoAbstrato) dao).obterQuantidadeTotalRegistro();

				dao.getObterAvisosECD();
				int qtdAvisos = ((DaoSpedIRPJGenericoAbstrato) dao).obterQuantidadeTotalRegistro();

				return qtdErros + qtdAvisos;
			} catch (ExcecaoBanco e) {
				return 1;
			}
		}
		return 1;
	}

	/**
	 * A ResultSet with no statement is treated as closed.
	 */
	private boolean isConexaoAberta(ResultSet rs) throws SQLException {
		if (rs.getStatement() != null) {
			return !rs.getStatement().getConnection().isClosed();
		}
		return false;
	}

}

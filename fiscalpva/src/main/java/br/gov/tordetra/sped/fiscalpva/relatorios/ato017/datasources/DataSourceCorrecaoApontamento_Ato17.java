/*
 * Produces JasperReports rows for apontamento corrections, one per record of a view filtered by
 * the data module's parameter id. Each row adds two DAO lookups by item code, an origin text and a
 * period or order field. The constructor fetches a count used as the progress total. next() opens
 * the cursor on its first call, rebuilds the fieldsValues map that getFieldValue reads, and loads
 * child entities through getListaFilhosCorrecaoApontamento. With semRegistro set, a row flagged
 * temRegistro false is also produced when the cursor is exhausted while the index is still 0.
 * Connections are closed at the end, on error or on cancellation.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato017.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.rcpe.entidades.FilhosCorrecaoApontamento;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.rcpe.datamodule.DMRCPE_Ato17;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceCorrecaoApontamento_Ato17 extends DataSourceRelatorioObservable{

	private ResultSet _rsDadosCorrecaoApontamento = null;
	private ResultSet _rsFilhosCorrecaoApontamento = null;

	private int quantidadeDadosCorrecaoApontamento = 0;
	/**
	 * -1 before the query, 0 while rows are read, and 1 after a temRegistro false row. A value
	 * other than 0 makes next() skip the cursor.
	 */
	private int indexCorrecaoApontamento = -1;

	private List<FilhosCorrecaoApontamento> listaDeFilhosCorrecaoApontamento = null;
	private DMRCPE_Ato17 dmCorrecaoApontamento;
	private boolean semRegistro;
	/**
	 * Calls to next() that finished without an exception, reported as the progress position.
	 */
	private Integer progresso = 0;

	private HashMap<String,Object> fieldsValues =  new HashMap<String, Object>();

	public DataSourceCorrecaoApontamento_Ato17(DMRCPE_Ato17 dmConsumoEspecificoPadrao, boolean semRegistro) throws ExcecaoBanco{
		this.dmCorrecaoApontamento = dmConsumoEspecificoPadrao;
		this.semRegistro = semRegistro;
		this.quantidadeDadosCorrecaoApontamento = dmCorrecaoApontamento.getDaoRCPE().selecionarQuantidadeTabelaK270(dmCorrecaoApontamento.getIdParametro());
	}

	public Object getFieldValue(JRField field) throws JRException {
		return fieldsValues.get(field.getName());
	}


	@Override
	public boolean next() throws JRException {
		boolean temProximo = false;
		// With semRegistro this is 0, which the index holds once the query has run. Otherwise it
		// is -1, which the index never equals after the first call.
		int parametroResultSet = semRegistro ? 0 : -1;

		try {
			// A true return is a user cancellation. The catch below closes the connection, and
			// next() returns false.
			if(atualizaProgresso(progresso, new Integer(quantidadeDadosCorrecaoApontamento), "Estimados ")){
				throw new ExcecaoAcaoProgressiva("Operação cancelada");
			}

			if(this._rsDadosCorrecaoApontamento == null){
				_rsDadosCorrecaoApontamento = dmCorrecaoApontamento.getDaoRCPE().getTabelaViewDadosCorrecaoApontamento(dmCorrecaoApontamento.getIdParametro());
				indexCorrecaoApontamento++;
			}

			temProximo = indexCorrecaoApontamento == 0 ? _rsDadosCorrecaoApontamento.next() : false;

			if (temProximo && _rsDadosCorrecaoApontamento != null){

				listaDeFilhosCorrecaoApontamento = null;
				// Columns 9 and 10 are the earlier period's start and end dates as text. Both must
				// be non-empty for the period to be shown as dates.
				String dt1 = _rsDadosCorrecaoApontamento.getString(9);
				String dt2 = _rsDadosCorrecaoApontamento.getString(10);

				fieldsValues = new HashMap<String, Object>();
				fieldsValues.put("temRegistro", true);
				fieldsValues.put("TIPO", _rsDadosCorrecaoApontamento.getString(4));
				fieldsValues.put("DESCRICAO", _rsDadosCorrecaoApontamento.getString(5));
				fieldsValues.put("CODIGO", _rsDadosCorrecaoApontamento.getString(3));
				fieldsValues.put("UNIDADE_MEDIDA", _rsDadosCorrecaoApontamento.getString(6));
				// Both correction values come from extra DAO queries keyed by parameter id and
				// item code (column 3), so each row costs two more queries.
				fieldsValues.put("CORRECAO_POSITIVA", dmCorrecaoApontamento.getDaoRCPE().getCorrecaoPositiva(dmCorrecaoApontamento.getIdParametro(), _rsDadosCorrecaoApontamento.getString(3)));
				fieldsValues.put("CORRECAO_NEGATIVA", dmCorrecaoApontamento.getDaoRCPE().getCorrecaoNegativa(dmCorrecaoApontamento.getIdParametro(), _rsDadosCorrecaoApontamento.getString(3)));
				// EnumOrigem.get falls back to vazio, so an unknown or null code yields a single
				// space. Example: "3" yields the tres description.
				fieldsValues.put("ORIGEM", (EnumOrigem.get(_rsDadosCorrecaoApontamento.getString(7)) == null ?  " " : EnumOrigem.get(_rsDadosCorrecaoApontamento.getString(7)).toString()));



				// Children are keyed by parameter id, column 1 and item code. They are loaded on
				// their own connection, which is closed after mapping.
				fieldsValues.put("listaDeFilhos", getListaFilhosCorrecaoApontamento(dmCorrecaoApontamento.getIdParametro(), _rsDadosCorrecaoApontamento.getString(1), _rsDadosCorrecaoApontamento.getString(3)));

				boolean isAlgumaDataVazia = dt1 == null || dt1.equals("") || dt2 == null || dt2.equals("");

				// Example: "20230101" and "20230131" are parsed as yyyyMMdd into SQL dates and
				// joined with " a " after formatting.
				if (!isAlgumaDataVazia ) {
					Date dataSqlInicial = Formatador.stringDataYYYMMDDParaSqlDate(dt1);
					Date dataSqlFinal = Formatador.stringDataYYYMMDDParaSqlDate(dt2);

					fieldsValues.put("PERIODO_APURACAO_ANTERIOR", Formatador.dateParaString(dataSqlInicial) + " a " + Formatador.dateParaString(dataSqlFinal));
					fieldsValues.put("TITULO_PERIODO_APURACAO_ANTERIOR", "período DE OPERAÇÃO ANTERIOR:");
				} else if (isAlgumaDataVazia) {
					// With a date missing, column 13 is shown instead, under the
					// production/service order title.
					fieldsValues.put("PERIODO_APURACAO_ANTERIOR", _rsDadosCorrecaoApontamento.getString(13));
					fieldsValues.put("TITULO_PERIODO_APURACAO_ANTERIOR", "ORDEM DE PRODUÇÃO/SERVIÇO:");
				}
			} else if (!temProximo && indexCorrecaoApontamento ==  parametroResultSet){
				temProximo = true;

				fieldsValues.put("temRegistro", false);

				indexCorrecaoApontamento++;

			} else {

				// Cursor exhausted: the connection behind the statement is closed through
				// ConnectionDelegator.
				if(_rsDadosCorrecaoApontamento.getStatement() !=null){
					new ConnectionDelegator(_rsDadosCorrecaoApontamento.getStatement().getConnection()).close();
				}
			}

			progresso++;

		} catch (ExcecaoBanco e) {

			e.printStackTrace();
			CustomResultSet.fecharConexao(_rsDadosCorrecaoApontamento);

			throw new JRException(e);

		} catch (SQLException e) {

			e.printStackTrace();
			CustomResultSet.fecharConexao(_rsDadosCorrecaoApontamento);

			throw new JRException(e);

		} catch (ExcecaoAcaoProgressiva e) {

			// Cancellation is not rethrown: next() returns false and the report ends.
			e.printStackTrace();
			CustomResultSet.fecharConexao(_rsDadosCorrecaoApontamento);
		}

		return temProximo;

	}


	public void habilitarPaginacao(boolean habilitar) {
		//Nothing
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
		//Nothing
	}

	/**
	 * Writes the class name and message to standard error with the stack trace, then rethrows as a
	 * JRException carrying the original cause.
	 */
	protected void tratarExcecaoBanco(Throwable e, String msg) throws JRException {
		System.err.println("Erro - " + this.getClass().getName() + " : "
				+ msg);
		e.printStackTrace();
		throw new JRException(e.getMessage(), e);
	}

	@SuppressWarnings("unchecked")
	public List<FilhosCorrecaoApontamento> getListaFilhosCorrecaoApontamento(String idAvo, String idPai, String codItem) throws ExcecaoBanco {

		if(listaDeFilhosCorrecaoApontamento == null){
			listaDeFilhosCorrecaoApontamento = new ArrayList<FilhosCorrecaoApontamento>();

		}
		try {

			_rsFilhosCorrecaoApontamento = dmCorrecaoApontamento.getDaoRCPE().getListaDeFilhosCorrecaoApontamento(idAvo, idPai, codItem);

			// Replaces the ArrayList created above with the entities mapped from the child query.
			listaDeFilhosCorrecaoApontamento = (List<FilhosCorrecaoApontamento>) CustomResultSet.getListDomainEnt(new FilhosCorrecaoApontamento(), _rsFilhosCorrecaoApontamento);

			new ConnectionDelegator(_rsFilhosCorrecaoApontamento.getStatement().getConnection()).close();

		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		}

		return listaDeFilhosCorrecaoApontamento;
	}

	/**
	 * Maps the one-character origin code from column 7 to the text printed in the ORIGEM field.
	 * vazio (a single space) is the fallback.
	 */
	public static enum EnumOrigem {
		um("1","1 - Correção de apontamento de produção e/ou consumo relativo aos Registros K230/K235"),
		dois("2","2 - Correção de apontamento de produçãoe/ou consumo relativo aos Registros K250/K255"),
		tres("3","3 - Correção de apontamento de desmontagem e/ou consumo relativo aos Registros K210/K215"),
		quatro("4","4 - Correção de apontamento de reprocessamento/reparo e/ou consumo relativo aos Registros K260/K265"),
		cinco("5","5 - Correção de apontamento de movimentação interna relativo ao Registro K220"),
		vazio(" "," ");

		private String codigo;
		private String descricao;

		private EnumOrigem(String codigo, String descricao) {
			this.codigo = codigo;
			this.descricao = descricao;
		}

		public String getDescricao() {
			return descricao;
		}
		public String getCodigo() {
			return codigo;
		}
		/**
		 * Scans the values in declaration order with a case-insensitive match. A null code matches
		 * nothing and returns vazio, so the result is never null.
		 */
		public static EnumOrigem get(String codigo) {
			for (EnumOrigem perfil : EnumOrigem.values()) {
				if (perfil.getCodigo().equalsIgnoreCase(codigo)) {
					return perfil;
				}
			}
			return EnumOrigem.vazio;
		}

		@Override
		public String toString() {
			return this.getDescricao();
		}
	}
}

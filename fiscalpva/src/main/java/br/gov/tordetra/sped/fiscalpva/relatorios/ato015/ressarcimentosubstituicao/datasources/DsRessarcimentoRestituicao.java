package br.gov.tordetra.sped.fiscalpva.relatorios.ato015.ressarcimentosubstituicao.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato015.ressarcimentorestituicao.datamodules.DMRessarcimentoSubstituicao;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleRelatorioTabExternas;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DsRessarcimentoRestituicao extends DataSourceRelatorioObservable {

	private ResultSet _rsRessarcimentoSubstituicao = null;

	private int qtdadeDadosRessarcimentoSubstituicao = 0;

	/** DataModule para Restituição e ressarcimento parâmetros para a consulta */
	private DMRessarcimentoSubstituicao dmRessarc;
	/**
	 * Counts next() calls and is passed with the estimated total to atualizaProgresso for the
	 * progress display.
	 */
	private Integer progresso = 0;
	private boolean semRegistro;
	private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();
	/**
	 * -1 means the query has not run; 0 means rows are being read; 1 means the "no records" row
	 * was already emitted.
	 */
	private int indiceRessarcSubstituicao = -1;
	
	
	/**
	 * Construtor do DataSource
	 * 
	 * @param dmRessarc
	 *            DataModule com os parâmetros da consulta
	 * @param semRegistro
	 *            indica se deve ser gerada uma linha quando não houver registros
	 */
	public DsRessarcimentoRestituicao(DMRessarcimentoSubstituicao dmRessarc, boolean semRegistro) {
		super();
		this.dmRessarc = dmRessarc;
		this.semRegistro = semRegistro;
		// The total comes from the data module, so existeRessarcimentoSubstituicao must run first
		// or the estimate is 0.
		this.qtdadeDadosRessarcimentoSubstituicao = dmRessarc.getQuantidadeRegistrosRessarcSubtituicao();
	}

	public int getQuantidadeRessarcimentoSubstituicao() {
		return qtdadeDadosRessarcimentoSubstituicao;
	}

	public boolean next() throws JRException {
		boolean temProximo = false;
		// With semRegistro true, an empty result at index 0 yields one extra row
		// flagged temRegistro=false; with false the index never equals -1 at that point, so no
		// extra row appears.
		int parametroResultSet = this.semRegistro ? 0 : -1; 
		try {
			// A cancellation is caught below and only logged, so temProximo stays false and the
			// report ends early.
			if (atualizaProgresso(this.progresso, new Integer(qtdadeDadosRessarcimentoSubstituicao), "Estimados ")) {
				throw new ExcecaoAcaoProgressiva("Operação cancelada");
			}
			
			if (_rsRessarcimentoSubstituicao == null) {
				_rsRessarcimentoSubstituicao = this.dmRessarc.getDaoRessarcimentoSubstituicao().obterRessarcimentoRestituicao();
				// Marca que a consulta já foi executada
				indiceRessarcSubstituicao++;
			}

			// After the extra row moves the index to 1, the result set is no longer read and later
			// calls fall through to closing the connection.
			temProximo = this.indiceRessarcSubstituicao == 0 ? _rsRessarcimentoSubstituicao.next() : false;
			if (temProximo) {
				// Cleared per row so keys from the previous row do not leak; the extra row is not
				// cleared and only occurs when no row was read.
				fieldsValues.clear();
				fieldsValues.put("temRegistro", true);
				fieldsValues.put("codigoClassOperacoes", _rsRessarcimentoSubstituicao.getString(2));
				fieldsValues.put("descricaoCodClassificacaoOperacoes", ControleRelatorioTabExternas.getsingleton()
						.obterDescricaoCodMotRestCompl(_rsRessarcimentoSubstituicao.getString(2)));
				fieldsValues.put("ressarcimentoRestituicao", Formatador.formataMoeda(_rsRessarcimentoSubstituicao.getString(3), true));
				fieldsValues.put("complementoRessarcimentoRestituicao", Formatador.formataMoeda(_rsRessarcimentoSubstituicao.getString(4), true));
			} else if (!temProximo && this.indiceRessarcSubstituicao == parametroResultSet && this.progresso == 0) {
				// Linha adicional indicando ausência de registros
				temProximo = true;
				fieldsValues.put("temRegistro", false);
				indiceRessarcSubstituicao++;
			}
		
			// Fechando a Conexão
			else if (_rsRessarcimentoSubstituicao.getStatement() != null) {
				new ConnectionDelegator(_rsRessarcimentoSubstituicao.getStatement().getConnection()).close();
			}
			
			this.progresso++;			
		} catch (ExcecaoBanco e) {
			// A database error is logged and aborts the report, as SQLException does.
			e.printStackTrace();
			throw new JRException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new JRException(e);
		} catch (ExcecaoAcaoProgressiva e) {
			e.printStackTrace();
		}
		return temProximo;
	}

	public Object getFieldValue(JRField jrField) throws JRException {
		return fieldsValues.get(jrField.getName());
	}

	public void habilitarPaginacao(boolean b) {

	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {

	}
}

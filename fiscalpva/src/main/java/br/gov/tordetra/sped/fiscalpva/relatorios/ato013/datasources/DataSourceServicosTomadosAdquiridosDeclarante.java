/*
 * Turns the declarant's taken or acquired service documents into JasperReports rows. It uses the
 * same DAO parameter "0" for the progress count in the constructor and for the row query opened
 * lazily by the first next() call. Unlike a plain copy, each row is formatted on the way into the
 * map. The date goes through dateParaString, the money columns through formataMoedaComSemPrefixo,
 * the party's CPF/CNPJ through getCPF_CNPJ, and the service municipality code is replaced by a
 * description from ControleRelatorioTabExternas. getFieldValue reads this map. Exhaustion closes
 * the statement's connection, after one temRegistro-false row when semRegistro is set.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato013.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.iss.datamodule.DMISSAto013;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleRelatorioTabExternas;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceServicosTomadosAdquiridosDeclarante extends DataSourceRelatorioObservable {

    /**
     * Created on the first next() call; its statement's connection is closed when the rows are
     * used up.
     */
    private ResultSet rsServicosTomadosAdquiridosDeclarante = null;
    /**
     * Only feeds progress reporting; row delivery depends solely on the result set.
     */
    private int quantidadeDadosServicosTomadosAdquiridosDeclarante = 0;
    /**
     * Phase marker: -1 before the query, 0 while reading and 1 after the no-data row, after which
     * the cursor is no longer read.
     */
    private int indexServicosTomadosAdquiridosDeclarante = -1;

    private DMISSAto013 dmServicosTomadosAdquiridosDeclarante;

    private Integer progresso = 0;

    private boolean semRegistro;

    private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();

    /**
     * The DAO call here can throw ExcecaoBanco, so building the source already touches the
     * database.
     */
    public DataSourceServicosTomadosAdquiridosDeclarante(DMISSAto013 dmServicosTomadosAdquiridosDeclarante, boolean semRegistro) throws ExcecaoBanco {
	this.dmServicosTomadosAdquiridosDeclarante = dmServicosTomadosAdquiridosDeclarante;
	this.semRegistro = semRegistro;
	quantidadeDadosServicosTomadosAdquiridosDeclarante = dmServicosTomadosAdquiridosDeclarante.getDaoISS().obtemQuantidadeRegistrosB020("0");
    }

    public Object getFieldValue(JRField field) throws JRException {
	// Returns null for names not in the current map, for example every column except temRegistro
	// on the placeholder row of an empty query.
	return fieldsValues.get(field.getName());
    }

    public boolean next() throws JRException {

	boolean temProximo = false;

	// com semRegistro, emite uma unica linha sem dados quando a consulta nao retorna registros
	int parametroResultSet = semRegistro ? 0 : -1;

	try {

	    // When this returns true, next() throws a cancellation that the catch rewraps as a
	    // JRException.
	    if (atualizaProgresso(progresso, new Integer(quantidadeDadosServicosTomadosAdquiridosDeclarante), "Estimados ")) {
		throw new ExcecaoAcaoProgressiva("Operação cancelada");
	    }

	    if (rsServicosTomadosAdquiridosDeclarante == null) {
		rsServicosTomadosAdquiridosDeclarante = dmServicosTomadosAdquiridosDeclarante.getDaoISS().registroServicosTomadosAdquiridosDeclarante("0");
		indexServicosTomadosAdquiridosDeclarante++;
	    }
	    // Only phase 0 moves the cursor; in phase 1 temProximo stays false and the call reaches
	    // the close branch.
	    temProximo = (indexServicosTomadosAdquiridosDeclarante == 0) ? rsServicosTomadosAdquiridosDeclarante.next() : temProximo;
	    if (temProximo) {
		// A new map per data row, so a row never mixes in keys left from the previous one.
		fieldsValues = new HashMap<String, Object>();
		fieldsValues.put("temRegistro", true);
		fieldsValues.put("COD_MOD", rsServicosTomadosAdquiridosDeclarante.getString(1));
		fieldsValues.put("CHV_NFE", rsServicosTomadosAdquiridosDeclarante.getString(2));
		fieldsValues.put("NUM_DOC", rsServicosTomadosAdquiridosDeclarante.getString(3));
		// Column 4 is read as a string and converted by Formatador.dateParaString before the
		// report sees it.
		fieldsValues.put("DT_DOC", Formatador.dateParaString(rsServicosTomadosAdquiridosDeclarante.getString(4)));
		// Money columns 5 to 9, 13 and 14 all pass through formataMoedaComSemPrefixo with the same
		// flags, so the report receives formatted text, not numbers.
		fieldsValues.put("VL_CONT", Formatador.formataMoedaComSemPrefixo(rsServicosTomadosAdquiridosDeclarante.getString(5),true,false));
		fieldsValues.put("VL_BC_ISS", Formatador.formataMoedaComSemPrefixo(rsServicosTomadosAdquiridosDeclarante.getString(6),true,false));
		fieldsValues.put("VL_ISNT_ISS", Formatador.formataMoedaComSemPrefixo(rsServicosTomadosAdquiridosDeclarante.getString(7),true,false));
		fieldsValues.put("VL_ISS", Formatador.formataMoedaComSemPrefixo(rsServicosTomadosAdquiridosDeclarante.getString(8),true,false));
		fieldsValues.put("VL_ISS_RT", Formatador.formataMoedaComSemPrefixo(rsServicosTomadosAdquiridosDeclarante.getString(9),true,false));
		// The COD_MUN_SERV key holds the description returned by the lookup, not the raw code,
		// while COD_MUN_0150 below stays raw.
		fieldsValues.put("COD_MUN_SERV", ControleRelatorioTabExternas.getsingleton().obterDescricaoCodMun(rsServicosTomadosAdquiridosDeclarante.getString(10)));
		fieldsValues.put("COD_SIT", rsServicosTomadosAdquiridosDeclarante.getString(11));
		fieldsValues.put("SER", rsServicosTomadosAdquiridosDeclarante.getString(12));
		fieldsValues.put("VL_MAT_TERC", Formatador.formataMoedaComSemPrefixo(rsServicosTomadosAdquiridosDeclarante.getString(13),true,false));
		fieldsValues.put("VL_BC_ISS_RT", Formatador.formataMoedaComSemPrefixo(rsServicosTomadosAdquiridosDeclarante.getString(14),true,false));
		// The CPF or CNPJ in column 15 is formatted by Formatador.getCPF_CNPJ.
		fieldsValues.put("CPF_CNPJ_0150", Formatador.getCPF_CNPJ(rsServicosTomadosAdquiridosDeclarante.getString(15)));
		fieldsValues.put("NOME_0150", rsServicosTomadosAdquiridosDeclarante.getString(16));
		fieldsValues.put("COD_MUN_0150", rsServicosTomadosAdquiridosDeclarante.getString(17));
		fieldsValues.put("UF_0150", rsServicosTomadosAdquiridosDeclarante.getString(18));
		// This source also maps a 19th column, so the DAO select must supply all nineteen in this
		// order.
		fieldsValues.put("COD_INF_OBS", rsServicosTomadosAdquiridosDeclarante.getString(19));
	    } else if (!temProximo && indexServicosTomadosAdquiridosDeclarante == parametroResultSet) {
		temProximo = true;
		fieldsValues.put("temRegistro", false);
		indexServicosTomadosAdquiridosDeclarante++;
	    } else if (rsServicosTomadosAdquiridosDeclarante.getStatement() != null) {
		new ConnectionDelegator(rsServicosTomadosAdquiridosDeclarante.getStatement().getConnection()).close();
	    }
	    // Incremented on every call, including the final false one.
	    progresso++;
	} catch (ExcecaoBanco | SQLException | ExcecaoAcaoProgressiva e) {
	    e.printStackTrace();
	    throw new JRException(e);
	}
	return temProximo;
    }

    /**
     * Paging is ignored; the whole result set is read in a single pass.
     */
    public void habilitarPaginacao(boolean habilitar) {}

    public void setPaginaDaProximaRequisicao(long pagina) {

    }

    /**
     * Reports the message with the class name on standard error, prints the trace and rethrows as
     * a JRException with the original cause.
     */
    protected void tratarExcecaoBanco(Throwable e, String msg) throws JRException {
	System.err.println("Erro - " + this.getClass().getName() + " : " + msg);
	e.printStackTrace();
	throw new JRException(e.getMessage(), e);
    }
}

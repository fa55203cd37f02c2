/*
 * Feeds a JasperReports report with the declarant's provided-service document rows. The DAO is
 * queried with "1" both for the progress total, read in the constructor, and for the row query,
 * which the first next() call opens. The row query copies eighteen raw string columns per row into
 * the map that getFieldValue reads. next() checks progress before anything else and rethrows each
 * database or cancellation failure as a JRException. Once the cursor is exhausted it closes the
 * statement's connection, after emitting one temRegistro-false row when semRegistro is set.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato013.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.iss.datamodule.DMISSAto013;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceServicosPrestadosDeclarante extends DataSourceRelatorioObservable {

    /**
     * Created on the first next() call; later calls reuse it until its connection is closed.
     */
    private ResultSet rsServicosPrestadosDeclarante = null;
    /**
     * Progress total only, taken from obtemQuantidadeRegistrosB020("1") so it should match the row
     * query's filter.
     */
    private int quantidadeDadosServicosPrestadosDeclarante = 0;
    /**
     * Moves from -1 to 0 when the query opens and to 1 after the placeholder row; the cursor is
     * read only at 0.
     */
    private int indexServicosPrestadosDeclarante = -1;

    private DMISSAto013 dmServicosPrestadosDeclarante;

    private Integer progresso = 0;

    private boolean semRegistro;

    private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();

    public DataSourceServicosPrestadosDeclarante(DMISSAto013 dmServicosPrestadosDeclarante, boolean semRegistro) throws ExcecaoBanco {
	this.dmServicosPrestadosDeclarante = dmServicosPrestadosDeclarante;
	this.semRegistro = semRegistro;
	quantidadeDadosServicosPrestadosDeclarante = dmServicosPrestadosDeclarante.getDaoISS().obtemQuantidadeRegistrosB020("1");
    }

    public Object getFieldValue(JRField field) throws JRException {
	// Returns null for any name the current map lacks.
	return fieldsValues.get(field.getName());
    }

    public boolean next() throws JRException {

	boolean temProximo = false;

	// com semRegistro, emite uma unica linha sem dados quando a consulta nao retorna registros
	int parametroResultSet = semRegistro ? 0 : -1;

	try {

	    // If this returns true the run is aborted: the thrown ExcecaoAcaoProgressiva reaches the
	    // catch and becomes a JRException.
	    if (atualizaProgresso(progresso, new Integer(quantidadeDadosServicosPrestadosDeclarante), "Estimados ")) {
		throw new ExcecaoAcaoProgressiva("Operação cancelada");
	    }

	    if (rsServicosPrestadosDeclarante == null) {
		rsServicosPrestadosDeclarante = dmServicosPrestadosDeclarante.getDaoISS().registroServicosPrestadosDeclarante("1");
		indexServicosPrestadosDeclarante++;
	    }
	    // Once the index reaches 1 the cursor is not touched again, so the call goes on to the
	    // close branch.
	    temProximo = (indexServicosPrestadosDeclarante == 0) ? rsServicosPrestadosDeclarante.next() : temProximo;
	    if (temProximo) {
		// A data row starts from an empty map holding only this row's columns; the placeholder
		// branch below instead writes into whatever map is current.
		fieldsValues = new HashMap<String, Object>();
		fieldsValues.put("temRegistro", true);
		// Columns 1 to 18 are mapped by position, so the DAO select order must stay in step with
		// these keys.
		fieldsValues.put("COD_MOD", rsServicosPrestadosDeclarante.getString(1));
		fieldsValues.put("CHV_NFE", rsServicosPrestadosDeclarante.getString(2));
		fieldsValues.put("NUM_DOC", rsServicosPrestadosDeclarante.getString(3));
		fieldsValues.put("DT_DOC", rsServicosPrestadosDeclarante.getString(4));
		fieldsValues.put("VL_CONT", rsServicosPrestadosDeclarante.getString(5));
		fieldsValues.put("VL_BC_ISS", rsServicosPrestadosDeclarante.getString(6));
		fieldsValues.put("VL_ISNT_ISS", rsServicosPrestadosDeclarante.getString(7));
		fieldsValues.put("VL_ISS", rsServicosPrestadosDeclarante.getString(8));
		fieldsValues.put("VL_ISS_RT", rsServicosPrestadosDeclarante.getString(9));
		fieldsValues.put("COD_MUN_SERV", rsServicosPrestadosDeclarante.getString(10));
		fieldsValues.put("COD_SIT", rsServicosPrestadosDeclarante.getString(11));
		fieldsValues.put("SER", rsServicosPrestadosDeclarante.getString(12));
		fieldsValues.put("VL_MAT_TERC", rsServicosPrestadosDeclarante.getString(13));
		fieldsValues.put("VL_BC_ISS_RT", rsServicosPrestadosDeclarante.getString(14));
		fieldsValues.put("CPF_CNPJ_0150", rsServicosPrestadosDeclarante.getString(15));
		fieldsValues.put("NOME_0150", rsServicosPrestadosDeclarante.getString(16));
		fieldsValues.put("COD_MUN_0150", rsServicosPrestadosDeclarante.getString(17));
		fieldsValues.put("UF_0150", rsServicosPrestadosDeclarante.getString(18));

	    } else if (!temProximo && indexServicosPrestadosDeclarante == parametroResultSet) {
		temProximo = true;
		fieldsValues.put("temRegistro", false);
		indexServicosPrestadosDeclarante++;
	    } else if (rsServicosPrestadosDeclarante.getStatement() != null) {
		new ConnectionDelegator(rsServicosPrestadosDeclarante.getStatement().getConnection()).close();
	    }
	    // Incremented even on the closing call, so the final count is one more than the rows
	    // returned.
	    progresso++;
	} catch (ExcecaoBanco | SQLException | ExcecaoAcaoProgressiva e) {
	    e.printStackTrace();
	    throw new JRException(e);
	}
	return temProximo;
    }

    /**
     * Paging is ignored; the report always reads the whole result set in one pass.
     */
    public void habilitarPaginacao(boolean habilitar) {}

    public void setPaginaDaProximaRequisicao(long pagina) {

    }

    /**
     * Writes the class name and message to standard error, prints the trace and rethrows it
     * wrapped in a JRException.
     */
    protected void tratarExcecaoBanco(Throwable e, String msg) throws JRException {
	System.err.println("Erro - " + this.getClass().getName() + " : " + msg);
	e.printStackTrace();
	throw new JRException(e.getMessage(), e);
    }
}

/*
 * Feeds a JasperReports report with deduction rows of own, substitute and single-profession ISS,
 * turning three code columns into readable descriptions through the static lookup methods at the
 * end. The constructor fetches only the row count for progress. next() runs the query on its first
 * call and maps each row into fieldsValues for getFieldValue. When rows run out, it may emit one
 * row flagged temRegistro false before it closes the connection. A cancellation raised by the
 * progress check is logged and ends the report as if no rows were left.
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

/**
 * DataSource para o relatório de deduções do ISS próprio, substituto e uniprofissional. <br/>
 * 
 */
public class DataSourceDeducoesISSProprioSTUniprofissional extends DataSourceRelatorioObservable {

    /**
     * Opened by the first next() call and left open until the closing branch runs.
     */
    private ResultSet rsDeducoesISSProprioSTUniprofissional = null;
    
    /**
     * Row total from obtemQuantidadeRegistrosB460, used as the progress denominator.
     */
    private int quantidadeDeducoesISSProprioSTUniprofissional = 0;
    
    /**
     * Phase marker: -1 before the query, 0 while reading rows, 1 once the temRegistro false row
     * has been returned.
     */
    private int indexDeducoesISSProprioSTUniprofissional = -1;
    
    private DMISSAto013 dmDeducoesISSProprioSTUniprofissional;

    /**
     * When true, an extra row flagged temRegistro false follows the end of the cursor.
     */
    private boolean semRegistro;

    private Integer progresso = 0;
    
    /**
     * Fallback text returned by all three lookup methods for any code outside their cases.
     */
    private static String DESCRICAO_NAO_ENCONTRADA = "Descrição não encontrada";

    /**
     * Valores dos campos do registro corrente. As chaves sao os valores das tags "field name".
     */
    private HashMap<String,  Object> fieldsValues = new HashMap<>();
    
    /**
     * Construtor da classe.
     * 
     * @param dmParametro
     * @param semRegistro
     * @throws ExcecaoBanco
     */
    public DataSourceDeducoesISSProprioSTUniprofissional (DMISSAto013 dmParametro, boolean semRegistro) throws ExcecaoBanco {
        dmDeducoesISSProprioSTUniprofissional = dmParametro;
        this.semRegistro = semRegistro;
        quantidadeDeducoesISSProprioSTUniprofissional = dmDeducoesISSProprioSTUniprofissional.getDaoISS().obtemQuantidadeRegistrosB460();
    }
    
    /**
     * Yields null for names not in the current map, including every name before the first next().
     */
    public Object getFieldValue(JRField field) throws JRException {
        return fieldsValues.get(field.getName());
    }

    public boolean next() throws JRException {
    	boolean temProximo = false;
    	// 0 lets the else-if below match the index after the query has run; -1 can never match
    	// there.
    	int parametroResultSet = (this.semRegistro) ? 0 : -1;
        try {
            // A true result means cancellation; the exception is caught below and next() then
            // returns false.
            if (atualizaProgresso(progresso , new Integer(quantidadeDeducoesISSProprioSTUniprofissional) , "Estimados ")) {
                throw new ExcecaoAcaoProgressiva("Operação cancelada");
            }
            if (rsDeducoesISSProprioSTUniprofissional == null) {
                // The query runs once per data source; later calls reuse this cursor.
                rsDeducoesISSProprioSTUniprofissional = dmDeducoesISSProprioSTUniprofissional.getDaoISS().deducoesISSPRoprioStUniProfissional("");
                indexDeducoesISSProprioSTUniprofissional++;
            }

            // Once the index is above 0 the cursor is not touched again, and temProximo stays
            // false.
            temProximo = (indexDeducoesISSProprioSTUniprofissional == 0) ? rsDeducoesISSProprioSTUniprofissional.next() : temProximo;
            if (temProximo && rsDeducoesISSProprioSTUniprofissional != null) {
            	fieldsValues = new HashMap<String, Object>();
            	this.fieldsValues.put("temRegistro", Boolean.TRUE);
            	this.fieldsValues.put("IND_DED", rsDeducoesISSProprioSTUniprofissional.getString(1));
            	// Column 1 must be non-null here, since the lookup switches on the string.
            	this.fieldsValues.put("IND_DED_DESCRICAO", retornaDescricaoIndDed(rsDeducoesISSProprioSTUniprofissional.getString(1)));
            	this.fieldsValues.put("NUM_PROC", rsDeducoesISSProprioSTUniprofissional.getString(2));
            	this.fieldsValues.put("IND_PROC", rsDeducoesISSProprioSTUniprofissional.getString(3));
            	// Column 3 is decoded the same way, but it is optional, and a null code leaves its description null.
            	this.fieldsValues.put("IND_PROC_DESCRICAO", rsDeducoesISSProprioSTUniprofissional.getString(3) == null ? null : retornaDescricaoIndProc(rsDeducoesISSProprioSTUniprofissional.getString(3)));
            	this.fieldsValues.put("PROC", rsDeducoesISSProprioSTUniprofissional.getString(4));
            	this.fieldsValues.put("IND_OBR", rsDeducoesISSProprioSTUniprofissional.getString(5));
            	// The obligation code in column 5 has the same non-null requirement as column 1.
            	this.fieldsValues.put("IND_OBR_DESCRICAO", retornaDescricaoIndObr(rsDeducoesISSProprioSTUniprofissional.getString(5)));
            	this.fieldsValues.put("COD_OBS_DESCRICAO_TXT", rsDeducoesISSProprioSTUniprofissional.getString(6));
            	
            }
            else if (!temProximo && (this.indexDeducoesISSProprioSTUniprofissional == parametroResultSet)) {
            	temProximo = true;
            	// Puts into the existing map, so after real rows the last row's values remain and
            	// only temRegistro turns false.
            	this.fieldsValues.put("temRegistro", Boolean.FALSE);
            	this.indexDeducoesISSProprioSTUniprofissional++;
            }
            else {
            	if (rsDeducoesISSProprioSTUniprofissional.getStatement() != null) {
            		// Closes the connection that produced the result set once no more rows will be
            		// returned.
            		new ConnectionDelegator(rsDeducoesISSProprioSTUniprofissional.getStatement().getConnection()).close();
            	}
            }
            // Increments on every call that completes without an exception, the placeholder and
            // closing calls included.
            progresso++;
        }
        catch (ExcecaoBanco e) {
            e.printStackTrace();
            throw new JRException(e);
        }
        catch (SQLException e) {
            e.printStackTrace();
            throw new JRException(e);
        }
        catch (ExcecaoAcaoProgressiva e) {
            // AÇÃO CANCELADA PELO USUÁRIO
            e.printStackTrace();
        }
        // After a cancellation temProximo is still false, so the report stops as if the data had
        // ended.
        return temProximo;
    }
    
    /**
     * Paging requests are accepted and ignored, and all rows come from one cursor.
     */
    public void habilitarPaginacao(boolean habilitar) {
    }

    @Override
    public void setPaginaDaProximaRequisicao(long pagina) {
    }

    /**
     * Prints the message to standard error, then always throws a JRException that carries e and
     * its message.
     */
    protected void tratarExcecaoBanco(Throwable e, String msg) throws JRException {
        System.err.println("Erro - " + getClass().getName() + " : " + msg);
        e.printStackTrace();
        throw new JRException(e.getMessage(), e);
    }
    
    /**
     * Retorna a descrição do indicador de dedução do ISS.
     */
    public static String retornaDescricaoIndDed(String descricaoBuscada) {
        String retorno = "";
        // Example: "2" yields the administrative or judicial decision text, while "5" falls to the
        // default; a null code throws NullPointerException from the string switch.
        switch (descricaoBuscada) {
            case "0":
            	retorno = "Compensação do ISS calculado a maior";
                break;    
            case "1":
            	retorno = "Benefício fiscal por incentivo à cultura";
                break;
            case "2":
            	retorno = "Decisão administrativa ou judicial";
                break;
            case "9":
            	retorno = "Outros";
                break;
            default:
            	retorno = DESCRICAO_NAO_ENCONTRADA;
                break;
        }
        return retorno;
    }

    
    /**
     * Retorna a descrição do indicador de origem do processo.
     */
    public static String retornaDescricaoIndProc(String descricaoBuscada) {
        String retorno = "";
        // Only 0, 1, 2 and 9 are known codes, and anything else returns DESCRICAO_NAO_ENCONTRADA.
        switch (descricaoBuscada) {
            case "0":
            	retorno = "Sefin";
                break;    
            case "1":
            	retorno = "Justiça Federal";
                break;
            case "2":
            	retorno = "Justiça Estadual";
                break;
            case "9":
            	retorno = "Outros";
                break;
            default:
            	retorno = DESCRICAO_NAO_ENCONTRADA;
                break;
        }
        return retorno;
    }


    /**
     * Retorna a descrição do indicador de obrigação tributária.
     */
    public static String retornaDescricaoIndObr(String descricaoBuscada) {
        String retorno = "";
        // Unlike the other two lookups there is no case for 9, so "9" returns
        // DESCRICAO_NAO_ENCONTRADA.
        switch (descricaoBuscada) {
            case "0":
            	retorno = "ISS Próprio";
                break;    
            case "1":
            	retorno = "ISS Substituto (devido pelas aquisições de serviços do declarante)";
                break;
            case "2":
            	retorno = "ISS Uniprofissionais";
                break;
            default:
            	retorno = DESCRICAO_NAO_ENCONTRADA;
                break;
        }
        return retorno;
    }

    
}

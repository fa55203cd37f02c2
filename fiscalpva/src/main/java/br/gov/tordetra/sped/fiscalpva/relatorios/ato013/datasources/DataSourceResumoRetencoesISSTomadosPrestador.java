/*
 * Supplies a JasperReports report with the summary of ISS withheld on services taken from
 * providers. Each row holds withheld amounts plus the provider's document, name, municipality and
 * state. The row count for progress and the query both use type "0". next() runs the query on its
 * first call and loads each row into fieldsValues for getFieldValue. At the end it either emits
 * one row flagged temRegistro false or closes the connection, depending on semRegistro.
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
 * Busca as informacoes de: <br/>
 * Resumo das retenções do ISS de serviços tomados de prestadores. <br/>
 * 
 */
public class DataSourceResumoRetencoesISSTomadosPrestador extends DataSourceRelatorioObservable {

    /**
     * Created by the first next() call; later calls reuse it.
     */
    private ResultSet rsRetenconesISSTomadosPrestador = null;
    
    /**
     * Row count used only to scale progress updates.
     */
    private int quantidadeDadosRetenconesISSTomadosPrestador = 0;
    
    /**
     * Phase marker: -1 before the query, 0 while reading, 1 after the temRegistro false row.
     */
    private int indexRetenconesISSTomadosPrestador = -1;
    
    private DMISSAto013 dmRetenconesISSTomadosPrestador;

    private Integer progresso = 0;
    
    /**
     * Controls whether a temRegistro false row follows the last cursor row.
     */
    private boolean semRegistro;
    
    /**
     * Valores dos campos do registro corrente. As chaves sao os valores das tags "field name".
     */
    private HashMap<String,  Object> fieldsValues = new HashMap<>();
    
    /**
     * Construtor da classe.
     * 
     * @param dmRetenconesISSTomadosPrestador
     * @param semRegistro
     * @throws ExcecaoBanco
     */
    public DataSourceResumoRetencoesISSTomadosPrestador(DMISSAto013 dmRetenconesISSTomadosPrestador, boolean semRegistro) throws ExcecaoBanco {
        this.dmRetenconesISSTomadosPrestador = dmRetenconesISSTomadosPrestador;
        this.semRegistro = semRegistro;
        
        // Tipo = 0 indica que o valor a ser buscado deve ser para os valores de ISS Retidos dos Serviços Tomados
        this.quantidadeDadosRetenconesISSTomadosPrestador = dmRetenconesISSTomadosPrestador.getDaoISS().obtemQuantidadeRegistrosB440("0");
    }
    
    /**
     * Returns null for any name absent from the current map.
     */
    public Object getFieldValue(JRField field) throws JRException {
        return fieldsValues.get(field.getName());
    }

    public boolean next() throws JRException {
    	boolean temProximo = false;
    	// Worked case, semRegistro false with three rows: calls one to three return rows; call
    	// four finds the cursor done, -1 does not equal index 0, so the connection is closed and
    	// false returned.
    	int parametroResultSet = (this.semRegistro) ? 0 : -1;
        try {
            // Cancellation from the progress check is rethrown as a JRException by the catch
            // below.
            if (atualizaProgresso(progresso , new Integer(quantidadeDadosRetenconesISSTomadosPrestador) , "Estimados ")) {
                throw new ExcecaoAcaoProgressiva("Operação cancelada");
            }
            if (rsRetenconesISSTomadosPrestador == null) {
                rsRetenconesISSTomadosPrestador = dmRetenconesISSTomadosPrestador.getDaoISS().resumoRetencoesISSServicosTomadosPrestador("0");
                indexRetenconesISSTomadosPrestador++;
            }
            
            // The cursor is advanced only while the index is 0.
            temProximo = (indexRetenconesISSTomadosPrestador == 0) ? rsRetenconesISSTomadosPrestador.next() : temProximo;
            if (temProximo) {
            	fieldsValues = new HashMap<String, Object>();
            	this.fieldsValues.put("temRegistro", Boolean.TRUE);
            	// Positional reads: columns 1 to 7 map to these field names in this order.
            	this.fieldsValues.put("VL_CONT_RT", rsRetenconesISSTomadosPrestador.getString(1));
            	this.fieldsValues.put("VL_BC_ISS_RT", rsRetenconesISSTomadosPrestador.getString(2));
            	this.fieldsValues.put("VL_ISS_RT", rsRetenconesISSTomadosPrestador.getString(3));
            	this.fieldsValues.put("CPF_CNPJ_0150", rsRetenconesISSTomadosPrestador.getString(4));
            	this.fieldsValues.put("NOME_0150", rsRetenconesISSTomadosPrestador.getString(5));
            	this.fieldsValues.put("COD_MUN_0150", rsRetenconesISSTomadosPrestador.getString(6));
            	this.fieldsValues.put("UF_0150", rsRetenconesISSTomadosPrestador.getString(7));
            	
            }
            else if (!temProximo && (this.indexRetenconesISSTomadosPrestador == parametroResultSet)) {
            	temProximo = true;
            	// Keeps the previous row's map, so its values remain with temRegistro set to
            	// false.
            	this.fieldsValues.put("temRegistro", Boolean.FALSE);
            	this.indexRetenconesISSTomadosPrestador++;
            }
            else {
            	if (rsRetenconesISSTomadosPrestador.getStatement() != null) {
            		// Closes the connection behind the cursor once no row remains to return.
            		new ConnectionDelegator(rsRetenconesISSTomadosPrestador.getStatement().getConnection()).close();
            	}
            }
            // progresso grows by one per call that completed without an exception, the closing
            // call included.
            progresso++;
        }
        catch (ExcecaoBanco | SQLException | ExcecaoAcaoProgressiva e) {
            e.printStackTrace();
            throw new JRException(e);
        }
        return temProximo;
    }
    
    /**
     * Paging settings have no effect on this source.
     */
    public void habilitarPaginacao(boolean habilitar) {
    }

    @Override
    public void setPaginaDaProximaRequisicao(long pagina) {
    }

    /**
     * Writes the message to standard error and always rethrows e as a JRException.
     */
    protected void tratarExcecaoBanco(Throwable e, String msg) throws JRException {
        System.err.println("Erro - " + getClass().getName() + " : " + msg);
        e.printStackTrace();
        throw new JRException(e.getMessage(), e);
    }
    
}

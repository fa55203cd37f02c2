/*
 * Feeds a JasperReports report with the M300 rows loaded for one parent id, one report row per
 * pojo in the Entidade10Colunas list. next() advances an index that getFieldValue shares.
 * getFieldValue returns either the entity-wide titles or the current row's columns, and column 5
 * is turned into its description from the IND_RELACAO valid-value metadata of the descriptor. Each
 * row also gets three nested data sources keyed by its getIdPai: M305, DataSourceM310_M312 and
 * M315. These are paired with values from inherited getters.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSource10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSourceM310_M312;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.ProvedorReportsPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datamodule.IDMPastasEFichas_V2;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValorValido;

import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

public class DataSourceM300 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource, IDatasourceCampoDescritivo {

	private DescritorEscrituracao descritor;	
	/**
	 * Cursor into entidade10's list, shared by next and getFieldValue; starting at -1 makes the
	 * first next() land on row 0.
	 */
	private int index = -1;
	/**
	 * Stays null when the constructor's load fails, which is what makes next() return false at
	 * once.
	 */
	private Entidade10Colunas entidade10 = null;
	private IDMPastasEFichas_V2 dm = null;

	/**
	 * Assigns the fields only if getRegistroM300 returns. If it throws, entidade10, dm and
	 * descritor stay null, and next() reports no rows.
	 */
	public DataSourceM300(IDMPastasEFichas_V2 dm, String idPai, DescritorEscrituracao descritor) {
		
		super(true);
		try {
			// An IndexOutOfBoundsException from this load is dropped without any report, while any
			// other exception is passed to TratadorExcecao.
			entidade10 = dm.getRegistroM300(idPai);
			this.dm = dm;
			this.descritor = descritor;
		}
		catch (IndexOutOfBoundsException e) {			
		}		
		catch (Exception e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	@Override
	public boolean next() throws JRException {
		// Example: with two pojos the calls return true (index 0), true (1), then false (2);
		// getFieldValue reads the row at the index last reached.
		index++;
        return entidade10 != null && index < entidade10.getListaPojos().size();
	}
	
	@Override
	public Object getFieldValue(JRField field) throws JRException {
		
		// A field name matching no branch returns null, and so does a DS_ branch whose nested
		// source throws.
		Object value = null;
        String fieldName = field.getName();
        
        // Title fields come from the entity and are the same on every row. conteudoColunaN fields
        // read the pojo at index, so they are valid only after next() returned true. Only
        // conteudoColuna5 goes through obterCampoComDescricao; the other columns are returned as
        // stored.
        if ("titulo".equals(fieldName))
            value = entidade10.getTituloRelatorio();
        
        else if ("tituloColuna1".equals(fieldName))
            value = entidade10.getTituloColuna1();
        
        else if ("tituloColuna2".equals(fieldName))
            value = entidade10.getTituloColuna2();
        
        else if ("tituloColuna3".equals(fieldName))
            value = entidade10.getTituloColuna3();
        
        else if ("tituloColuna4".equals(fieldName))
            value = entidade10.getTituloColuna4();
        
        else if ("tituloColuna5".equals(fieldName))
            value = entidade10.getTituloColuna5();
        
        else if ("tituloColuna6".equals(fieldName))
            value = entidade10.getTituloColuna6();
        
        else if ("tituloColuna7".equals(fieldName))
            value = entidade10.getTituloColuna7();
        
        else if ("tituloColuna8".equals(fieldName))
            value = entidade10.getTituloColuna8();
        
        else if ("tituloColuna9".equals(fieldName))
            value = entidade10.getTituloColuna9();
        
        else if ("tituloColuna10".equals(fieldName))
            value = entidade10.getTituloColuna10();
        
        else if ("conteudoColuna1".equals(fieldName))
            value = entidade10.getListaPojos().get(index).getConteudoColuna1();
        
        else if ("conteudoColuna2".equals(fieldName))
            value = entidade10.getListaPojos().get(index).getConteudoColuna2();
        
        else if ("conteudoColuna3".equals(fieldName))
            value = entidade10.getListaPojos().get(index).getConteudoColuna3();
        
        else if ("conteudoColuna4".equals(fieldName))
        	value = entidade10.getListaPojos().get(index).getConteudoColuna4();
        
        else if ("conteudoColuna5".equals(fieldName))
        	value = obterCampoComDescricao(fieldName, entidade10.getListaPojos().get(index).getConteudoColuna5());
        
        else if ("conteudoColuna6".equals(fieldName))
        	value = entidade10.getListaPojos().get(index).getConteudoColuna6();
        
        else if ("conteudoColuna7".equals(fieldName))
        	value = entidade10.getListaPojos().get(index).getConteudoColuna7();
        
        else if ("conteudoColuna8".equals(fieldName))
        	value = entidade10.getListaPojos().get(index).getConteudoColuna8();
        
        else if ("conteudoColuna9".equals(fieldName))
        	value = entidade10.getListaPojos().get(index).getConteudoColuna9();
        
        else if ("conteudoColuna10".equals(fieldName))
        	value = entidade10.getListaPojos().get(index).getConteudoColuna10();
        
        else if ("DS_primeiroSub10Colunas".equals(fieldName)){
        	try {
				// Each DS_ branch builds a fresh source for the current row, using that row's
				// getIdPai as the parent key. A failure is reported and leaves null for that row
				// only.
				value = new DataSource10Colunas(dm.getRegistroM305(entidade10.getListaPojos().get(index).getIdPai()));
			} 
			catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
        }
        
        else if ("primeiroSub10Colunas".equals(fieldName)){
        	// Uses the inherited getSub10ColunasComGroupHeader, the same getter as
        	// terceiroSub10Colunas, so both subreports share it.
        	value = getSub10ColunasComGroupHeader();
		}
        else if ("DS_segundoSub10Colunas".equals(fieldName)){

			try {
				// DataSourceM310_M312 gets the data module itself and loads by the row's parent
				// id, unlike the M305 and M315 branches, which pass an already loaded entity.
				value = new DataSourceM310_M312(dm, entidade10.getListaPojos().get(index).getIdPai());
			} 
			catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
        }
        
        else if ("segundoSub10Colunas".equals(fieldName)){
        	value = getM300_M350_Sub10Colunas1SubReport();
        }
        
        else if ("DS_terceiroSub10Colunas".equals(fieldName)){
        	try {
				// Same shape as the M305 branch, but reads register M315.
				value = new DataSource10Colunas(dm.getRegistroM315(entidade10.getListaPojos().get(index).getIdPai()));
			} 
			catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
        }
        
        else if ("terceiroSub10Colunas".equals(fieldName)){
        	value = getSub10ColunasComGroupHeader();
        }
		return value;
	}	
	
	/**
	 * Empty body; the list loaded in the constructor is always iterated in full, whatever is
	 * passed here or to setPaginaDaProximaRequisicao.
	 */
	public void habilitarPaginacao(boolean habilitar) {
		
	}	
	public void setPaginaDaProximaRequisicao(long pagina) {
		
	}
	/**
	 * Leaves index unchanged, so after a rewind next() continues from the current position rather
	 * than from row 0.
	 */
	public void moveFirst() throws JRException {
	}
	@Override
	public String obterCampoComDescricao(String nomeColuna, String conteudo)  {
		
		// Needs descritor from a successful constructor; it is reached only from the
		// conteudoColuna5 branch, after next() returned true.
		MetadadosRegistro metadadosRegM300 = this.descritor.getMetadadosRegistro("M300");
		MetadadosValorValido metadadosValorValido = null;
		
		// Only conteudoColuna5 is mapped, to the valid values of M300's IND_RELACAO field.
		if (nomeColuna.equals("conteudoColuna5")) {
			metadadosValorValido = metadadosRegM300.getMetadadosCampo("IND_RELACAO").getMetadadosValorValido();
		}
		
		// getValorDescricao maps each valid code to its description; a code with no entry gives
		// null.
		Map<String, String> valoresValidos = metadadosValorValido.getValorDescricao();
		String descricao = valoresValidos.get(conteudo);
		
		// Null or empty content gives "" whatever the map holds; a code present in the map gives
		// its description.
		return ((conteudo != null) && (!conteudo.isEmpty())) ? descricao : "";
	}
}

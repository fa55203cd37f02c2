/*
 * Feeds a JasperReports report with the rows of the X340 register, and gives each row nested data
 * sources for its X350 to X357 subreports. The constructor loads the X340 entity once from the
 * data module. next() moves an integer cursor through that entity's pojo list, and getFieldValue
 * answers each field name from one of three places: the entity's titles, the current pojo's
 * columns, or a subreport pairing. Each subreport pairing is a data source built from the current
 * row's idPai plus the matching inherited subreport object. Column 7 is shown as code plus
 * description, looked up in the MOT_NAO_CONSOL valid-values table of the escrituração descriptor.
 * Paging calls and moveFirst do nothing.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v5.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSource10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSource15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSource20Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSource5Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datasource.DataSourceX340_X350_V2;
import br.gov.tordetra.sped.irpjpva.relatorios.v5.pastasefichas.datamodule.IDMPastasEFichas_V5;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValorValido;

import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

/**
 * JasperReports data source for the X340 report, one row per entry in the X340 entity's pojo list;
 * each row feeds the X350 to X357 subreports through the "DS_" fields, keyed by that row's idPai.
 */
public class DataSourceX340_X350_V5 extends DataSourceX340_X350_V2 implements JRRewindableDataSource, IDatasourceCampoDescritivo {
	
	/**
	 * Kept for obterCampoComDescricao, which reads the X340 metadata from it on every call.
	 */
	private DescritorEscrituracao descritor;
	/**
	 * Cursor into the pojo list; starts at -1 so the first next() lands on row 0.
	 */
	private int index = -1;
	/**
	 * Holds the report titles and the pojo list that gives one row per element; stays null if the
	 * constructor's load fails.
	 */
	private Entidade10Colunas entidade10 = null;
	/**
	 * Source of the X350 to X357 lookups made per row; assigned only after getRegistroX340
	 * returns, so a failed load leaves it null as well.
	 */
	private IDMPastasEFichas_V5 dm = null;
	
	/**
	 * The X340 entity is loaded once here; if that load throws, the error is reported and
	 * entidade10 stays null, so next() will then yield no rows.
	 */
	public DataSourceX340_X350_V5(IDMPastasEFichas_V5 dm, String idPai, DescritorEscrituracao descritor) {
		// The superclass receives the same arguments; the getSubReport getters used in
		// getFieldValue are inherited rather than defined here.
		super(dm, idPai, descritor);
		
        try {
        	// Assigned before the load so the descriptor is kept even when getRegistroX340 throws.
        	this.descritor = descritor;
			entidade10 = dm.getRegistroX340();
			this.dm = dm;
		} catch (IndexOutOfBoundsException e) {
			// Both catch branches pass the exception to the shared handler and let construction
			// finish normally, leaving a data source that yields no rows.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		} catch (Exception e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		
	}
	
	@Override
	public boolean next() throws JRException {
		// Advances before checking, so an empty list gives false on the first call and no row is
		// read.
		index++;
        // With three pojos, successive calls move index to 0, 1 and 2 and return true, then to 3
        // and return false.
        return entidade10 != null && index < entidade10.getListaPojos().size();
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
        Object value = null;
        String fieldName = field.getName();
        
        // Title fields come from the entity itself and do not use index, so every row returns the
        // same titles.
        if ("titulo".equals(fieldName)) {
            value = entidade10.getTituloRelatorio(); 
        }else if ("tituloColuna1".equals(fieldName)) {
            value = entidade10.getTituloColuna1();
        }else if ("tituloColuna2".equals(fieldName)) {
            value = entidade10.getTituloColuna2();
        }else if ("tituloColuna3".equals(fieldName)) {
            value = entidade10.getTituloColuna3();
        }else if ("tituloColuna4".equals(fieldName)) {
            value = entidade10.getTituloColuna4();
        }else if ("tituloColuna5".equals(fieldName)) {
            value = entidade10.getTituloColuna5();
        }else if ("tituloColuna6".equals(fieldName)) {
            value = entidade10.getTituloColuna6();
        }else if ("tituloColuna7".equals(fieldName)) {
            value = entidade10.getTituloColuna7();
        }else if ("tituloColuna8".equals(fieldName)) {
            value = entidade10.getTituloColuna8();
        }else if ("tituloColuna9".equals(fieldName)) {
            value = entidade10.getTituloColuna9();
        }else if ("tituloColuna10".equals(fieldName)) {
            value = entidade10.getTituloColuna10();
        } else if ("conteudoColuna1".equals(fieldName)) {
            // Content fields read the pojo at the cursor, so they are only valid after next() has
            // returned true.
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna1();
        } else if ("conteudoColuna2".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna2();
        } else if ("conteudoColuna3".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna3();
        } else if ("conteudoColuna4".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna4();
        } else if ("conteudoColuna5".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna5();
        } else if ("conteudoColuna6".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna6();
        } else if ("conteudoColuna7".equals(fieldName)) {
            // Only column 7 is decorated; its raw code goes through obterCampoComDescricao and
            // comes back as "code - description".
            value = obterCampoComDescricao(fieldName,
                    ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna7());
        } else if ("conteudoColuna8".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna8();
        } else if ("conteudoColuna9".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna9();
        } else if ("conteudoColuna10".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna10();
        } else if ("DS_primeiroSub20Colunas".equals(fieldName)) {
			// Each DS_ field builds a new data source on every request, keyed by the current row's
			// idPai, so each X340 row gets only its own children. If the lookup or construction
			// throws, the handler runs and the field gets null.
			try {
				value = (new DataSource20Colunas(dm.getRegistroX350
						(((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai())));
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
        } else if ("primeiroSub20Colunas".equals(fieldName)) {
			// The field without the DS_ prefix in each pair returns the subreport object from an
			// inherited getter. getSubReport5Colunas serves the terceiro, quinto, setimo and
			// oitavo pairs, and getSubReport10Colunas serves quarto and sexto.
			value = getSubReport20ColunasHorizontal();
        } else if ("DS_segundoSub15Colunas".equals(fieldName)) {
			try {
				value = (new DataSource15Colunas(dm.getRegistroX351
						(((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai())));
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
        } else if ("segundoSub15Colunas".equals(fieldName)) {
			value = getSubReport15Colunas();
        } else if ("DS_terceiroSub5Colunas".equals(fieldName)) {
			try {
				value = (new DataSource5Colunas(dm.getRegistroX352
						(((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai())));
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
        } else if ("terceiroSub5Colunas".equals(fieldName)) {
			value = getSubReport5Colunas();
        } else if ("DS_quartoSub5Colunas".equals(fieldName)) {
			try {
				// The quarto pair uses a DataSource10Colunas over getRegistroX353_5001, and the
				// 10-column subreport returned for quartoSub5Colunas matches it.
				value = (new DataSource10Colunas(dm.getRegistroX353_5001
						(((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai())));
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
        } else if ("quartoSub5Colunas".equals(fieldName)) {
			value = getSubReport10Colunas();
        } else if ("DS_quintoSub5Colunas".equals(fieldName)) {
			try {
				value = (new DataSource5Colunas(dm.getRegistroX354
						(((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai())));
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
        } else if ("quintoSub5Colunas".equals(fieldName)) {
			value = getSubReport5Colunas();
        } else if ("DS_sextoSub10Colunas".equals(fieldName)) {
			try {
				value = (new DataSource10Colunas(dm.getRegistroX355
						(((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai())));
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
        } else if ("sextoSub10Colunas".equals(fieldName)) {
			value = getSubReport10Colunas();
        } else if ("DS_setimoSub5Colunas".equals(fieldName)) {
			try {
				value = (new DataSource5Colunas(dm.getRegistroX356
						(((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai())));
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
        } else if ("setimoSub5Colunas".equals(fieldName)) {
			value = getSubReport5Colunas();
        } else if ("DS_oitavoSub5Colunas".equals(fieldName)) {
			try {
				value = (new DataSource5Colunas(dm.getRegistroX357
						(((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai())));
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
        } else if ("oitavoSub5Colunas".equals(fieldName)) {
			value = getSubReport5Colunas();
        }
        
        // Unknown field names fall through and return null.
        return value;
	}

	/**
	 * No-op, so rows are always served straight from the in-memory pojo list and paging requests
	 * have no effect.
	 */
	@Override
	public void habilitarPaginacao(boolean habilitar) {
	}
	
	
	/**
	 * Left empty: the index is not reset, so after the first full pass a rewind yields no rows.
	 */
	@Override
	public void moveFirst() throws JRException {
	}

	/**
	 * No-op, like habilitarPaginacao; the requested page number is discarded.
	 */
	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
	}

	@Override
	public String obterCampoComDescricao(String nomeColuna, String conteudo) {
		// The register metadata is fetched by the name "X340" on each call rather than cached.
		MetadadosRegistro metadadosRegX340 = descritor.getMetadadosRegistro("X340");
		MetadadosValorValido metadadosValorValido = null;
		Map<String, String> valoresValidos;
		
		// Only conteudoColuna7 has a table here, the valid values of the MOT_NAO_CONSOL field.
		if(nomeColuna.equals("conteudoColuna7")){
			metadadosValorValido = metadadosRegX340.getMetadadosCampo("MOT_NAO_CONSOL").getMetadadosValorValido();
		}
		
		// getValorDescricao gives a map from code to description, so content "A" with an entry "A"
		// to "B" ends up as "A - B".
		valoresValidos = metadadosValorValido.getValorDescricao();
		
		// A code with no entry in the table gives a null descricao, which is printed as "code -
		// null".
		String descricao = valoresValidos.get(conteudo);
		
		// Null or empty content yields an empty string, so a blank cell never shows a stray " - ".
		return ((conteudo != null && !conteudo.isEmpty()) ? conteudo+ " - "+ descricao : "");
	}

}

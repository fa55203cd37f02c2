/*
 * Feeds a JasperReports report with the rows of the C040 register and nests, under each row, a
 * sub-report built from that row's C100 records. The constructor loads the C040 entity from the
 * data module once. The engine then alternates next(), which advances a shared cursor, with
 * getFieldValue(), which reads headers from the entity and cell values from the pojo10Colunas
 * under the cursor. Column 10 is shown as its code plus the description EnumFormaEcd gives for it.
 * Each row's child data source is created on demand from that row's idPai.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumFormaEcd;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule.IDMPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

/**
 * Datasource utilizado para renderizar o Grupo C040
 */
public class DataSourceC040_C100 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource, IDatasourceCampoDescritivo {

	/**
	 * Cursor into the entity's pojo list. It starts before the first row so that the first next()
	 * lands on position 0.
	 */
	private int index = -1;
	/**
	 * Holds the column titles and the row list. It stays null if loading fails or if the boolean
	 * constructor is used, and next() then returns false at once.
	 */
	private Entidade10Colunas entidade10 = null;
	/**
	 * Kept so that getFieldValue can fetch the child C100 records for each row.
	 */
	private IDMPastasEFichas dm = null;

	public DataSourceC040_C100 (IDMPastasEFichas dm, String idPai) {
		super(true);
		try {
			// An IndexOutOfBoundsException from this lookup is dropped without reaching the
			// handler, which leaves both fields null and the data source empty. Any other
			// exception goes to the shared handler.
			this.entidade10 = dm.getRegistroC040();
			this.dm = dm;
		} catch (IndexOutOfBoundsException e) {
		} catch (Exception e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	/**
	 * Only forwards the flag to the superclass and loads no entity, so this instance yields no
	 * rows.
	 */
	public DataSourceC040_C100(boolean habilitar) {
		super(habilitar);
	}

	public boolean next() throws JRException {
		// Advances before testing. With three pojos, the calls return true for positions 0, 1 and
		// 2, then false once the cursor reaches 3.
		index++;
		return (entidade10 != null) && (index < entidade10.getListaPojos().size());
	}

	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		String fieldName = field.getName();

		// Title fields ignore the cursor and return the same entity value on every row. Content
		// fields read the pojo at the cursor, so they are valid only after next() has returned
		// true. Unrecognised names fall through and return null.
		if ("titulo".equals(fieldName)) {
			value = entidade10.getTituloRelatorio();
		} else if ("tituloColuna1".equals(fieldName)) {
			value = entidade10.getTituloColuna1();
		} else if ("tituloColuna2".equals(fieldName)) {
			value = entidade10.getTituloColuna2();
		} else if ("tituloColuna3".equals(fieldName)) {
			value = entidade10.getTituloColuna3();
		} else if ("tituloColuna4".equals(fieldName)) {
			value = entidade10.getTituloColuna4();
		} else if ("tituloColuna5".equals(fieldName)) {
			value = entidade10.getTituloColuna5();
		} else if ("tituloColuna6".equals(fieldName)) {
			value = entidade10.getTituloColuna6();
		} else if ("tituloColuna7".equals(fieldName)) {
			value = entidade10.getTituloColuna7();
		} else if ("tituloColuna8".equals(fieldName)) {
			value = entidade10.getTituloColuna8();
		} else if ("tituloColuna9".equals(fieldName)) {
			value = entidade10.getTituloColuna9();
		} else if ("tituloColuna10".equals(fieldName)) {
			value = entidade10.getTituloColuna10();
		} else if ("conteudoColuna1".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna1();
		} else if ("conteudoColuna2".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna2();
		} else if ("conteudoColuna3".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna3();
		} else if ("conteudoColuna4".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna4();
		} else if ("conteudoColuna5".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna5();
		} else if ("conteudoColuna6".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna6();
		} else if ("conteudoColuna7".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna7();
		} else if ("conteudoColuna8".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna8();
		} else if ("conteudoColuna9".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna9();
		} else if ("conteudoColuna10".equals(fieldName)) {
			// Only the tenth column goes through the description lookup.
			value = obterCampoComDescricao(fieldName, ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna10());
		} else if ("DS_subSub10Colunas".equals(fieldName)) {
			// If building the child source fails, the exception is passed to the handler and this
			// field yields null.
			try {
				value = new DataSource10Colunas(dm.getRegistroC100(((pojo10Colunas) entidade10.getListaPojos().get(index))
						.getIdPai()));
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		} else if ("subSub10Colunas".equals(fieldName)) {
			// Inherited sub-report getter, paired with the DS_ data source field above.
			value = getSub10Colunas1SubReport();
		}
		return value;
	}

	/**
	 * Has no effect here; the flag is ignored.
	 */
	public void habilitarPaginacao(boolean habilitar) {
	}

	public void setPaginaDaProximaRequisicao(long pagina) {
	}

	public void moveFirst() throws JRException {
	}

	/**
	 * Null or empty content yields an empty string. Otherwise a code c becomes "c - " followed by
	 * the description EnumFormaEcd returns for that code.
	 */
	public String obterCampoComDescricao(String nomeColuna, String conteudo){
		String descricao = "";
				
		if(conteudo != null){
			descricao = EnumFormaEcd.getFormaEcdPeloCodigo(conteudo).getDescricao();
		}		
		
		return (conteudo != null) && (!conteudo.isEmpty()) ? (conteudo + " - " + descricao) : "";
    }	
}

/*
 * Feeds JasperReports with the rows of a twenty-column table held in an Entidade20Colunas. It
 * exposes the report title, the column titles and each row's cell contents by field name. The
 * engine calls next() to move a cursor over the entity's pojo list, then calls getFieldValue() for
 * each field of the current row; that cursor is the class's only mutable state. For the twentieth
 * column, the raw code is expanded into "code - description" using the valid-value metadata of
 * register Y672, taken from the DescritorEscrituracao.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datasource;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade20Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo20Colunas;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValorValido;

import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceY672 extends DataSourceRelatorioObservable implements IDatasourceCampoDescritivo {

	/**
	 * Source of the Y672 field metadata consulted by obterCampoComDescricao.
	 */
	private DescritorEscrituracao descritor;
	
	/**
	 * Cursor into the pojo list. It starts at -1 so the first next() lands on row 0, and nothing
	 * resets it, so one instance serves a single pass.
	 */
	private int index = -1;
	
	/**
	 * Holds both the titles, which are the same for every row, and the list of row pojos that the
	 * cursor walks.
	 */
	private Entidade20Colunas entidade20 = null;
	
	public DataSourceY672( Entidade20Colunas entidade, DescritorEscrituracao descritor  ) {
		entidade20 = entidade;
		this.descritor = descritor;
	}
	
	/**
	 * Advances before testing. With an empty list the first call returns false and no row is
	 * produced; with three rows it returns true for index 0, 1 and 2, then false at 3.
	 */
	public boolean next() throws JRException {
		index++;
		return index < entidade20.getListaPojos().size();
	}

	/**
	 * Title fields ignore the cursor, but every conteudoColuna field reads the row at index, so
	 * those must only be requested after next() has returned true. Field names not matched below
	 * fall through and yield null.
	 */
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;

		String fieldName = field.getName();
		if ("titulo".equals(fieldName)) {
			value = entidade20.getTituloRelatorio();
		} else if ("tituloColuna1".equals(fieldName)) {
			value = entidade20.getTituloColuna1();
		} else if ("tituloColuna2".equals(fieldName)) {
			value = entidade20.getTituloColuna2();
		} else if ("tituloColuna3".equals(fieldName)) {
			value = entidade20.getTituloColuna3();
		} else if ("tituloColuna4".equals(fieldName)) {
			value = entidade20.getTituloColuna4();
		} else if ("tituloColuna5".equals(fieldName)) {
			value = entidade20.getTituloColuna5();
		} else if ("tituloColuna6".equals(fieldName)) {
			value = entidade20.getTituloColuna6();
		} else if ("tituloColuna7".equals(fieldName)) {
			value = entidade20.getTituloColuna7();
		} else if ("tituloColuna8".equals(fieldName)) {
			value = entidade20.getTituloColuna8();
		} else if ("tituloColuna9".equals(fieldName)) {
			value = entidade20.getTituloColuna9();
		} else if ("tituloColuna10".equals(fieldName)) {
			value = entidade20.getTituloColuna10();
		} else if ("tituloColuna11".equals(fieldName)) {
			value = entidade20.getTituloColuna11();
		} else if ("tituloColuna12".equals(fieldName)) {
			value = entidade20.getTituloColuna12();
		} else if ("tituloColuna13".equals(fieldName)) {
			value = entidade20.getTituloColuna13();
		} else if ("tituloColuna14".equals(fieldName)) {
			value = entidade20.getTituloColuna14();
		} else if ("tituloColuna15".equals(fieldName)) {
			value = entidade20.getTituloColuna15();
		} else if ("tituloColuna16".equals(fieldName)) {
			value = entidade20.getTituloColuna16();
		} else if ("tituloColuna17".equals(fieldName)) {
			value = entidade20.getTituloColuna17();
		} else if ("tituloColuna18".equals(fieldName)) {
			value = entidade20.getTituloColuna18();
		} else if ("tituloColuna19".equals(fieldName)) {
			value = entidade20.getTituloColuna19();
		} else if ("tituloColuna20".equals(fieldName)) {
			value = entidade20.getTituloColuna20();
		} else if ("conteudoColuna1".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna1();
		} else if ("conteudoColuna2".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna2();
		} else if ("conteudoColuna3".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna3();
		} else if ("conteudoColuna4".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna4();
		} else if ("conteudoColuna5".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna5();
		} else if ("conteudoColuna6".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna6();
		} else if ("conteudoColuna7".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna7();
		} else if ("conteudoColuna8".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna8();
		} else if ("conteudoColuna9".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna9();
		} else if ("conteudoColuna10".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna10();
		} else if ("conteudoColuna11".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna11();
		} else if ("conteudoColuna12".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna12();
		} else if ("conteudoColuna13".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna13();
		} else if ("conteudoColuna14".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna14();
		} else if ("conteudoColuna15".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna15();
		} else if ("conteudoColuna16".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna16();
		} else if ("conteudoColuna17".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna17();
		} else if ("conteudoColuna18".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna18();
		} else if ("conteudoColuna19".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna19();
		} else if ("conteudoColuna20".equals(fieldName)) {
			// Only column 20 goes through obterCampoComDescricao, so its stored code comes back as
			// the code, " - " and the description mapped to it.
			value = obterCampoComDescricao(fieldName, ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna20());
		}

		return value;
	}

	/**
	 * Paging calls have no effect here; rows always come straight from the in-memory list.
	 */
	public void habilitarPaginacao(boolean habilitar) {}

	public void setPaginaDaProximaRequisicao(long pagina) {}

	/**
	 * Builds "code - description" from the valid-value map of the field that matches the column:
	 * IND_REG_APUR for conteudoColuna19, IND_AVAL_ESTOQ for conteudoColuna20.
	 */
	@Override
	public String obterCampoComDescricao(String nomeColuna, String conteudo) {
		// A null cell returns an empty string before any metadata is touched.
		if (conteudo == null) {
			return "";
		}
		
		MetadadosRegistro metadadosRegY672 = descritor.getMetadadosRegistro("Y672");
		
		MetadadosValorValido metadadosValorValido = null;
		
		if (nomeColuna.equals("conteudoColuna19")) {
			MetadadosCampo metadadosCampo = metadadosRegY672.getMetadadosCampo("IND_REG_APUR");
			// If register Y672 has no IND_REG_APUR field, the column is shown blank rather than
			// described.
			if (metadadosCampo == null) {
				return "";
			}
			metadadosValorValido = metadadosCampo.getMetadadosValorValido(); 
		}
		if (nomeColuna.equals("conteudoColuna20")) {
			metadadosValorValido = metadadosRegY672.getMetadadosCampo("IND_AVAL_ESTOQ").getMetadadosValorValido();
		}
		
		// The cell content is the key used to look up its description in the code-to-description
		// map.
		final Map<String, String> valoresValidos = metadadosValorValido.getValorDescricao();
		final String descricao = valoresValidos.get(conteudo);
		
		// Empty content yields an empty string even though the lookup above has already run;
		// otherwise the content and description are joined with " - ".
		return (conteudo != null && !conteudo.isEmpty()) ? conteudo + " - " + descricao : "";
	}
	
}

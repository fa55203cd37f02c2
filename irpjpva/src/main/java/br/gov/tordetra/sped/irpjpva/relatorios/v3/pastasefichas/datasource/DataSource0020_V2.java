/*
 * Feeds a JasperReports fill with the rows of a 45-column entity for register 0020. next moves a
 * cursor over the entity's pojo list, and getFieldValue maps each report field name either to a
 * title shared by the whole report or to a cell of the current row. Only the first content column
 * is enriched, by obterCampoComDescricao. That method looks for a description first in the
 * descriptor's metadata for field IND_ALIQ_CSLL and then in the TabelaAliquotaCsll singleton. The
 * cursor index is the only state that changes, so content fields must be read only after next has
 * returned true.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v3.pastasefichas.datasource;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaAliquotaCsll;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade45Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo45Colunas;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.RegistroOutro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import java.util.Set;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSource0020_V2 extends DataSourceRelatorioObservable implements IDatasourceCampoDescritivo {

	/**
	 * Used only by obterCampoComDescricao to reach register 0020's field metadata, so it must be
	 * non-null whenever that method runs.
	 */
	private DescritorEscrituracao descritor;
	
	/**
	 * Cursor into the pojo list. The value -1 means before the first row, so the first next call
	 * lands on position 0.
	 */
	private int index = -1;
	/**
	 * Source of both the titles and the row list; it is assigned only in the constructor.
	 */
	private Entidade45Colunas entidade45 = null;

	/**
	 * Neither argument is checked. A null entity makes the first next call fail, and a null
	 * descriptor only fails once a conteudoColuna1 field is requested.
	 */
	public DataSource0020_V2(Entidade45Colunas entidade, DescritorEscrituracao descritor) {
		this.entidade45 = entidade;
		this.descritor = descritor;
	}

	public boolean next() throws JRException {
		index++;
		// The list size is read again on every call. With three pojos, successive calls move index
		// to 0, 1, 2, 3 and return true, true, true, false; with an empty list the first call
		// returns false.
		return index < entidade45.getListaPojos().size();
	}

	/**
	 * Title fields ignore the cursor and return the same value on every row, while conteudoColunaN
	 * reads getter N of the pojo at the current index after a cast to pojo45Colunas; a name
	 * matching no branch yields null. Reading a content field before the first next (index -1) or
	 * after next returned false makes List.get throw IndexOutOfBoundsException, and the cast
	 * throws ClassCastException if the list holds another type.
	 */
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		String fieldName = field.getName();

		if ("titulo".equals(fieldName)) {
			value = this.entidade45.getTituloRelatorio();
		} else if ("tituloColuna1".equals(fieldName)) {
			value = this.entidade45.getTituloColuna1();
		} else if ("tituloColuna2".equals(fieldName)) {
			value = this.entidade45.getTituloColuna2();
		} else if ("tituloColuna3".equals(fieldName)) {
			value = this.entidade45.getTituloColuna3();
		} else if ("tituloColuna4".equals(fieldName)) {
			value = this.entidade45.getTituloColuna4();
		} else if ("tituloColuna5".equals(fieldName)) {
			value = this.entidade45.getTituloColuna5();
		} else if ("tituloColuna6".equals(fieldName)) {
			value = this.entidade45.getTituloColuna6();
		} else if ("tituloColuna7".equals(fieldName)) {
			value = this.entidade45.getTituloColuna7();
		} else if ("tituloColuna8".equals(fieldName)) {
			value = this.entidade45.getTituloColuna8();
		} else if ("tituloColuna9".equals(fieldName)) {
			value = this.entidade45.getTituloColuna9();
		} else if ("tituloColuna10".equals(fieldName)) {
			value = this.entidade45.getTituloColuna10();
		} else if ("tituloColuna11".equals(fieldName)) {
			value = this.entidade45.getTituloColuna11();
		} else if ("tituloColuna12".equals(fieldName)) {
			value = this.entidade45.getTituloColuna12();
		} else if ("tituloColuna13".equals(fieldName)) {
			value = this.entidade45.getTituloColuna13();
		} else if ("tituloColuna14".equals(fieldName)) {
			value = this.entidade45.getTituloColuna14();
		} else if ("tituloColuna15".equals(fieldName)) {
			value = this.entidade45.getTituloColuna15();
		} else if ("tituloColuna16".equals(fieldName)) {
			value = this.entidade45.getTituloColuna16();
		} else if ("tituloColuna17".equals(fieldName)) {
			value = this.entidade45.getTituloColuna17();
		} else if ("tituloColuna18".equals(fieldName)) {
			value = this.entidade45.getTituloColuna18();
		} else if ("tituloColuna19".equals(fieldName)) {
			value = this.entidade45.getTituloColuna19();
		} else if ("tituloColuna20".equals(fieldName)) {
			value = this.entidade45.getTituloColuna20();
		} else if ("tituloColuna21".equals(fieldName)) {
			value = this.entidade45.getTituloColuna21();
		} else if ("tituloColuna22".equals(fieldName)) {
			value = this.entidade45.getTituloColuna22();
		} else if ("tituloColuna23".equals(fieldName)) {
			value = this.entidade45.getTituloColuna23();
		} else if ("tituloColuna24".equals(fieldName)) {
			value = this.entidade45.getTituloColuna24();
		} else if ("tituloColuna25".equals(fieldName)) {
			value = this.entidade45.getTituloColuna25();
		} else if ("tituloColuna26".equals(fieldName)) {
			value = this.entidade45.getTituloColuna26();
		} else if ("tituloColuna27".equals(fieldName)) {
			value = this.entidade45.getTituloColuna27();
		} else if ("tituloColuna28".equals(fieldName)) {
			value = this.entidade45.getTituloColuna28();
		} else if ("tituloColuna29".equals(fieldName)) {
			value = this.entidade45.getTituloColuna29();
		} else if ("tituloColuna30".equals(fieldName)) {
			value = this.entidade45.getTituloColuna30();
		} else if ("tituloColuna31".equals(fieldName)) {
			value = this.entidade45.getTituloColuna31();
		} else if ("tituloColuna32".equals(fieldName)) {
			value = this.entidade45.getTituloColuna32();
		} else if ("tituloColuna33".equals(fieldName)) {
			value = this.entidade45.getTituloColuna33();
		} else if ("tituloColuna34".equals(fieldName)) {
			value = this.entidade45.getTituloColuna34();
		} else if ("tituloColuna35".equals(fieldName)) {
			value = this.entidade45.getTituloColuna35();
		} else if ("tituloColuna36".equals(fieldName)) {
			value = this.entidade45.getTituloColuna36();
		} else if ("tituloColuna37".equals(fieldName)) {
			value = this.entidade45.getTituloColuna37();
		} else if ("tituloColuna38".equals(fieldName)) {
			value = this.entidade45.getTituloColuna38();
		} else if ("tituloColuna39".equals(fieldName)) {
			value = this.entidade45.getTituloColuna39();
		} else if ("tituloColuna40".equals(fieldName)) {
			value = this.entidade45.getTituloColuna40();
		} else if ("tituloColuna41".equals(fieldName)) {
			value = this.entidade45.getTituloColuna41();
		} else if ("tituloColuna42".equals(fieldName)) {
			value = this.entidade45.getTituloColuna42();
		} else if ("tituloColuna43".equals(fieldName)) {
			value = this.entidade45.getTituloColuna43();
		} else if ("tituloColuna44".equals(fieldName)) {
			value = this.entidade45.getTituloColuna44();
		} else if ("tituloColuna45".equals(fieldName)) {
			value = this.entidade45.getTituloColuna45();
		} else if ("conteudoColuna1".equals(fieldName)) {
			value = obterCampoComDescricao(fieldName, ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna1());
		} else if ("conteudoColuna2".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna2();
		} else if ("conteudoColuna3".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna3();
		} else if ("conteudoColuna4".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna4();
		} else if ("conteudoColuna5".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna5();
		} else if ("conteudoColuna6".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna6();
		} else if ("conteudoColuna7".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna7();
		} else if ("conteudoColuna8".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna8();
		} else if ("conteudoColuna9".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna9();
		} else if ("conteudoColuna10".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna10();
		} else if ("conteudoColuna11".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna11();
		} else if ("conteudoColuna12".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna12();
		} else if ("conteudoColuna13".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna13();
		} else if ("conteudoColuna14".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna14();
		} else if ("conteudoColuna15".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna15();
		} else if ("conteudoColuna16".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna16();
		} else if ("conteudoColuna17".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna17();
		} else if ("conteudoColuna18".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna18();
		} else if ("conteudoColuna19".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna19();
		} else if ("conteudoColuna20".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna20();
		} else if ("conteudoColuna21".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna21();
		} else if ("conteudoColuna22".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna22();
		} else if ("conteudoColuna23".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna23();
		} else if ("conteudoColuna24".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna24();
		} else if ("conteudoColuna25".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna25();
		} else if ("conteudoColuna26".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna26();
		} else if ("conteudoColuna27".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna27();
		} else if ("conteudoColuna28".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna28();
		} else if ("conteudoColuna29".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna29();
		} else if ("conteudoColuna30".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna30();
		} else if ("conteudoColuna31".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna31();
		} else if ("conteudoColuna32".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna32();
		} else if ("conteudoColuna33".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna33();
		} else if ("conteudoColuna34".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna34();
		} else if ("conteudoColuna35".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna35();
		} else if ("conteudoColuna36".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna36();
		} else if ("conteudoColuna37".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna37();
		} else if ("conteudoColuna38".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna38();
		} else if ("conteudoColuna39".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna39();
		} else if ("conteudoColuna40".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna40();
		} else if ("conteudoColuna41".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna41();
		} else if ("conteudoColuna42".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna42();
		} else if ("conteudoColuna43".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna43();
		} else if ("conteudoColuna44".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna44();
		} else if ("conteudoColuna45".equals(fieldName)) {
			value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna45();
		}

		return value;
	}	



	/**
	 * Builds the text "conteudo - descricao". The description comes from the IND_ALIQ_CSLL edit
	 * metadata when nomeColuna is conteudoColuna1 and an entry's id equals conteudo; otherwise it
	 * comes from the TabelaAliquotaCsll item for conteudo. Every return path yields an empty
	 * string for a null or empty conteudo.
	 */
	@Override
	public String obterCampoComDescricao(String nomeColuna, String conteudo) {
		// Fetched on every call, even for column names that skip the metadata lookup, so descritor
		// must know register 0020.
		MetadadosRegistro metadadosReg0020 = descritor.getMetadadosRegistro("0020");
		Set<RegistroOutro> setEdicaoOutros = null;

		// Any other column name leaves the set null and goes straight to the table lookup below.
		if (nomeColuna.equals("conteudoColuna1")) {
			setEdicaoOutros = metadadosReg0020.getMetadadosCampo("IND_ALIQ_CSLL").getMetadadosEdicao().getOutros();
		}

		// The empty string also serves as the not-found marker tested after the loop.
		String descricao = "";

		if (setEdicaoOutros != null) {
			// The loop does not stop at a match, so if several entries share the id, the last one
			// iterated wins. A match whose first value is empty counts as not found.
			for (RegistroOutro reg : setEdicaoOutros) {
				if (conteudo != null && conteudo.equals(reg.getId())) {
					// Only the first element of the entry's values is used as the description.
					descricao = reg.getValores()[0];
				}
			}
		}
		
		// Example: conteudo "1" with a metadata entry whose id is "1" and whose first value is "X"
		// skips this block and returns "1 - X" at the end. With no such entry, the table is
		// consulted instead.
		if (descricao.equals("")) {
			try {
				TabelaAliquotaCsll tabela = TabelaAliquotaCsll.getSingleton();
				// conteudo is passed here before the null-or-empty check below, which decides what
				// is finally returned.
				IItemDataSourceComValidade item = tabela.getItem(conteudo);
				descricao = "";
				// A code missing from the table still prints, with an empty description, for
				// example "7 - ".
				if (item != null)
					descricao = item.getDescricao();
				return conteudo != null && !conteudo.isEmpty() ? conteudo + " - " + descricao : "";
			} catch (ExcecaoLeituraTabelaExterna e) {
				return conteudo != null && !conteudo.isEmpty() ? conteudo : "";
			}			
		}
		
		// Reached only when the metadata supplied a non-empty description.
		return conteudo != null && !conteudo.isEmpty() ? conteudo + " - " + descricao : "";
	}

	/**
	 * Both paging hooks have empty bodies; next walks the whole list whatever they are given.
	 */
	public void habilitarPaginacao(boolean habilitar) {
	}

	public void setPaginaDaProximaRequisicao(long pagina) {
	}
}

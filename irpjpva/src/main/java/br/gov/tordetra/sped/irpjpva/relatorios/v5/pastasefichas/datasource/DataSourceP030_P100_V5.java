/*
 * Feeds JasperReports one row per pojo of the P030 entity loaded from the V5 data module. Each row
 * exposes the report and column titles, which are the same for every row, and ten content columns
 * read from the current pojo. The index cursor is shared: next() advances it and getFieldValue
 * reads the row at it. For every row, DS_subSub10Colunas returns a new DataSource10Colunas over
 * the P100 records selected by that row's idPai, and subSub10Colunas returns the subreport that
 * renders them. Column 3 is shown as a code joined to its EnumDescPeriodo description.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v5.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumDescPeriodo;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSource10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.ProvedorReportsPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v5.pastasefichas.datamodule.IDMPastasEFichas_V5;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

/**
 * Registro P030 e seus filhos P100
 *
 */
public class DataSourceP030_P100_V5 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource, IDatasourceCampoDescritivo {

	/**
	 * Begins at -1 so that the first next() selects the pojo at position 0.
	 */
	private int index = -1;
	/**
	 * Titles plus the row list; remains null if the P030 load throws.
	 */
	private Entidade10Colunas entidade10 = null;
	/**
	 * Assigned only when getRegistroP030 returns normally; needed to fetch P100 children per row.
	 */
	private IDMPastasEFichas_V5 dm = null;

	public DataSourceP030_P100_V5(IDMPastasEFichas_V5 dm, String idPai) {
		super(true);

		try {
			// If this call throws, entidade10 and dm keep their null defaults.
			this.entidade10 = dm.getRegistroP030();
			this.dm = dm;
		} catch (IndexOutOfBoundsException e) {
			// não faz nada
		} catch (Exception e) {
			// An IndexOutOfBoundsException is silently dropped; any other exception is handed to
			// the TratadorExcecao singleton and not rethrown.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	@Override
	public boolean next() throws JRException {
		index++;
		// Requires entidade10 to be loaded; with three pojos successive calls return true for
		// index 0, 1 and 2 and false at 3.
		return (index < entidade10.getListaPojos().size());
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		// Title fields do not use index, while every content and subreport field reads the pojo at
		// index and so depends on a prior next() that returned true; unmatched names yield null.
		String fieldName = field.getName();

		if ("titulo".equals(fieldName)) {
			value = this.entidade10.getTituloRelatorio();
		} else if ("tituloColuna1".equals(fieldName)) {
			value = this.entidade10.getTituloColuna1();
		} else if ("tituloColuna2".equals(fieldName)) {
			value = this.entidade10.getTituloColuna2();
		} else if ("tituloColuna3".equals(fieldName)) {
			value = this.entidade10.getTituloColuna3();
		} else if ("tituloColuna4".equals(fieldName)) {
			value = this.entidade10.getTituloColuna4();
		} else if ("tituloColuna5".equals(fieldName)) {
			value = this.entidade10.getTituloColuna5();
		} else if ("tituloColuna6".equals(fieldName)) {
			value = this.entidade10.getTituloColuna6();
		} else if ("tituloColuna7".equals(fieldName)) {
			value = this.entidade10.getTituloColuna7();
		} else if ("tituloColuna8".equals(fieldName)) {
			value = this.entidade10.getTituloColuna8();
		} else if ("tituloColuna9".equals(fieldName)) {
			value = this.entidade10.getTituloColuna9();
		} else if ("tituloColuna10".equals(fieldName)) {
			value = this.entidade10.getTituloColuna10();
		} else if ("conteudoColuna1".equals(fieldName)) {
			value = this.entidade10.getListaPojos().get(index).getConteudoColuna1();
		} else if ("conteudoColuna2".equals(fieldName)) {
			value = this.entidade10.getListaPojos().get(index).getConteudoColuna2();
		} else if ("conteudoColuna3".equals(fieldName)) {
			// Column 3 goes through obterCampoComDescricao, so a code C appears as "C - " plus its
			// description and null or empty appears as "".
			value = this.obterCampoComDescricao(fieldName, this.entidade10.getListaPojos().get(index).getConteudoColuna3());
		} else if ("conteudoColuna4".equals(fieldName)) {
			value = this.entidade10.getListaPojos().get(index).getConteudoColuna4();
		} else if ("conteudoColuna5".equals(fieldName)) {
			value = this.entidade10.getListaPojos().get(index).getConteudoColuna5();
		} else if ("conteudoColuna6".equals(fieldName)) {
			value = this.entidade10.getListaPojos().get(index).getConteudoColuna6();
		} else if ("conteudoColuna7".equals(fieldName)) {
			value = this.entidade10.getListaPojos().get(index).getConteudoColuna7();
		} else if ("conteudoColuna8".equals(fieldName)) {
			value = this.entidade10.getListaPojos().get(index).getConteudoColuna8();
		} else if ("conteudoColuna9".equals(fieldName)) {
			value = this.entidade10.getListaPojos().get(index).getConteudoColuna9();
		} else if ("conteudoColuna10".equals(fieldName)) {
			value = this.entidade10.getListaPojos().get(index).getConteudoColuna10();
		} else if ("DS_subSub10Colunas".equals(fieldName)) {
			// Aqui devem retornar o subreport para o sub-subreport
			try {
				// Built anew on each request from the P100 records of the current row's idPai; a
				// failure is reported to the handler and leaves the field null.
				value = new DataSource10Colunas(this.dm.getRegistroP100_V5(this.entidade10.getListaPojos().get(index).getIdPai()));
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		} else if ("subSub10Colunas".equals(fieldName)) {
			value = this.getSubReportL100P10010Colunas();
		}

		return value;
	}

	/**
	 * Paging settings have no effect; all rows come from the entity loaded once in the
	 * constructor.
	 */
	public void habilitarPaginacao(boolean habilitar) {
		// nao faz nada
	}

	public void setPaginaDaProximaRequisicao(long pagina) {
		// nao faz nada
	}

	/**
	 * Leaves index unchanged, so the cursor is not moved back to the start.
	 */
	public void moveFirst() throws JRException {
		// nao faz nada
	}

    @Override
    public String obterCampoComDescricao(String nomeColuna, String conteudo) {
        String descricao = "";
        if(conteudo != null){
            // Null skips the lookup, leaving an empty description; an empty code is still looked
            // up but then discarded.
            descricao = EnumDescPeriodo.getDescricaoPeloCodigo(conteudo);
        }
        // Examples: null and "" both give "", while code C gives "C - " followed by the
        // description found for C.
        return (conteudo != null && !conteudo.isEmpty()) ? conteudo + " - " + descricao : "";

    }
}

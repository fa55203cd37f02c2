/*
 * Supplies JasperReports one row per pojo10Colunas of the Entidade10Colunas that
 * dm.getRegistroM350 returns for idPai. next() moves an index over that list, and getFieldValue
 * answers title fields from the entity, which are the same on every row, and content fields from
 * the pojo at the index. Column 5 is shown as its description from the M350 IND_RELACAO valid
 * values in descritor. Each row can open a nested DataSourceM360_M362 keyed by its own idPai,
 * drawn with an inherited subreport. getFieldValue relies on next() having just returned true.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSourceM350_M360;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSourceM360_M362;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datamodule.IDMPastasEFichas_V2;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValorValido;

import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Este datasource refere-se a segunda tabela do M350 e M360
 */
public class DataSourceM350_M360_V2 extends DataSourceM350_M360 implements IDatasourceCampoDescritivo {

  /**
   * Used only to translate column 5; assigned after getRegistroM350 returns, so it is null
   * whenever the constructor caught an exception.
   */
  private DescritorEscrituracao descritor;
	/**
	 * Row cursor into entidade10's list; starting at -1 lets the first next() land on row 0.
	 */
	private int index = -1;
	private Entidade10Colunas entidade10 = null;
	private IDMPastasEFichas_V2 dm = null;

	/**
	 * If getRegistroM350 throws, entidade10 stays null, and next() then reports that there are
	 * no rows.
	 */
	public DataSourceM350_M360_V2(IDMPastasEFichas_V2 dm, String idPai, DescritorEscrituracao descritor) {
		super(dm, idPai);
		try {
			this.entidade10 = dm.getRegistroM350(idPai);
			// dm and descritor are assigned only after the lookup succeeds, so a failed lookup
			// leaves them null too.
			this.dm = dm;
			this.descritor = descritor;
		} catch (IndexOutOfBoundsException e) {
			/*
			 * Dessa forma sera preenchido apenas a primeira pagina, com os dados do pai,
			 * as demais paginas ficaram em branco.
			 */
		} catch (Exception e) {
			// Any other failure goes to the shared handler, and construction still completes with
			// the fields left null.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	@Override
	public boolean next() throws JRException {
		// Incrementing before the check means that, with three pojos, calls return true at index
		// 0, 1 and 2 and false at 3, and later calls stay false.
		index++;
		return entidade10 != null && index < entidade10.getListaPojos().size();
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		String fieldName = field.getName();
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
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna1();

		} else if ("conteudoColuna2".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna2();

		} else if ("conteudoColuna3".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna3();

		} else if ("conteudoColuna4".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna4();

		} else if ("conteudoColuna5".equals(fieldName)) {
         // Column 5 holds a raw code, and the report prints the description that
         // obterCampoComDescricao finds for it instead.
         String conteudo = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna5();
         value = obterCampoComDescricao(fieldName, conteudo);

		} else if ("conteudoColuna6".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna6();

		} else if ("conteudoColuna7".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna7();

		} else if ("conteudoColuna8".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna8();

		} else if ("conteudoColuna9".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna9();

		} else if ("conteudoColuna10".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna10();

		} else if ("DS_subSub10Colunas".equals(fieldName)) {
			try {

				// A new nested datasource is built for each row from that row's idPai; if
				// construction throws, the handler gets the exception and the field value stays
				// null.
				value = new DataSourceM360_M362(dm, ((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai());
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}

		}else if ("subSub10Colunas".equals(fieldName)) {
			// Pairs with DS_subSub10Colunas: the report takes the layout from here and the rows
			// from the nested datasource.
			value = getSub10Colunas1SubReport();

		}

		return value;
	}

	@Override
	public void habilitarPaginacao(boolean habilitar) {
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
	}

	/**
	 * The body is empty and index is not reset, so once the rows run out next() keeps returning
	 * false.
	 */
	@Override
	public void moveFirst() throws JRException {

	}

   @Override
   public String obterCampoComDescricao(final String nomeColuna, final String conteudo) {
      // The M350 IND_RELACAO valid-value map links each code to its description, and the entry for
      // conteudo is the result.
      MetadadosRegistro metadadosRegM350 = this.descritor.getMetadadosRegistro("M350");
      MetadadosValorValido metadadosValorValido = null;
      if (nomeColuna.equals("conteudoColuna5")) {
         metadadosValorValido = metadadosRegM350.getMetadadosCampo("IND_RELACAO").getMetadadosValorValido();
      }

      final Map<String, String> valoresValidos = metadadosValorValido.getValorDescricao();

      final String descricao = valoresValidos.get(conteudo);

      // A null or empty conteudo gives an empty string, and a code missing from the map gives
      // null.
      return (conteudo != null && !conteudo.isEmpty()) ? descricao : "";
   }
}

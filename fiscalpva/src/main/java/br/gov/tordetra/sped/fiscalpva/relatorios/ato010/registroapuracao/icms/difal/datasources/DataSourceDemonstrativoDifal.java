package br.gov.tordetra.sped.fiscalpva.relatorios.ato010.registroapuracao.icms.difal.datasources;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.registroapuracao.entidade.DemonstrativoDifal;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.registroapuracao.entidade.ValoresDemonstrativosDifal;

import java.math.BigDecimal;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Gera o relatório do DataSourceDemonstrativoDifal
 * 
 * setPaginaDaProximaRequisicao(long) não possui ação nesta classe
 * habilitarPaginacao(boolean) não possui ação nesta classe
 * 
 */

public class DataSourceDemonstrativoDifal extends DataSourceRelatorioObservable {
	/**
	 * Starts at -1 so the first next() moves to element 0 before any row field is read.
	 */
	private int index = -1;
	private DemonstrativoDifal demonstrativo = null;
	private BigDecimal totalValorAjuste;

	public DataSourceDemonstrativoDifal(DemonstrativoDifal demonstrativo) {
		this.demonstrativo = demonstrativo;
		totalValorAjuste = new BigDecimal("0");
	}

	/**
	 * Método responsável por disponibilizar os dados da coleção informada; neste caso, como a coleção é informada por uma consulta efetuada para o preenchimento do relatório, a cada chamada do método
	 * next(), o JasperReport acessa um novo elemento e o fornece ao JasperReport, até atingir o tamanho da coleção.
	 */
	@Override
	public boolean next() throws JRException {
		this.index++;
		// An empty list makes the first next() return false, so no row is printed; a null
		// demonstrativo or list throws here.
		return (this.index < this.demonstrativo.getListaValoresDemonstrativosDifal().size());
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		String fieldName = field.getName();
		if ("terceiroCaracter".equals(fieldName)) {
			value = this.demonstrativo.getTerceiroCaracter();
		} else if ("quartoCaracter".equals(fieldName)) {
			value = this.demonstrativo.getQuartoCaracter();
		} else if ("indicadorAjuste".equals(fieldName)) {
			value = this.demonstrativo.getIdicadorAjuste();
		} else if ("codigoAjuste".equals(fieldName)) {
			// Row fields use index, so they are valid only after next() has returned true.
			value = ((ValoresDemonstrativosDifal) this.demonstrativo.getListaValoresDemonstrativosDifal().get(this.index)).getCodigoAjuste();
		} else if ("descricaoAjuste".equals(fieldName)) {
			value = ((ValoresDemonstrativosDifal) this.demonstrativo.getListaValoresDemonstrativosDifal().get(this.index)).getDescricaoAjuste();
		} else if ("valorAjuste".equals(fieldName)) {
			// Null or empty values print as zero and are left out of the running total.
			value = new BigDecimal("0");
			String valor = ((ValoresDemonstrativosDifal) this.demonstrativo.getListaValoresDemonstrativosDifal().get(this.index)).getValorAjuste();
			if (valor != null && !valor.equals("")) {
				value = new BigDecimal(valor);
				// The total grows each time this field is read, so it is correct only if the
				// report reads valorAjuste exactly once per row; for rows 10.50 and 2.00 it ends
				// at 12.50.
				totalValorAjuste = ((BigDecimal) value).add(totalValorAjuste);
			}
		} else if ("titulo".equals(fieldName)) {
			value = this.demonstrativo.getTitulo();
		}

		// These header and total fields are checked after the row fields, so they can be read
		// before the first next() or after the last one without touching index.
		if ("tituloTotal".equals(fieldName)) {
			value = this.demonstrativo.getTituloTotal();
		} else if ("totalValorAjuste".equals(fieldName)) {
			// Returns the live accumulator, so read it after the last row to get the full sum.
			value = totalValorAjuste;
		}
		return value;
	}

	@Override
	public void setPaginaDaProximaRequisicao(long novoValor) {
	}

	public void habilitarPaginacao(boolean pag) {
	}

}

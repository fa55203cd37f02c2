package br.gov.tordetra.sped.fiscalpva.relatorios.ato010.registroapuracao.icms.difal.datasources;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.registroapuracao.entidade.DemonstrativoDifal;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.registroapuracao.entidade.ValoresDemonstrativosDifal;

import java.math.BigDecimal;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Gera o relatório do DataSourceDemonstrativoDifalExtemporaneos
 * 
 * setPaginaDaProximaRequisicao(long) não possui ação nesta classe
 * habilitarPaginacao(boolean) não possui ação nesta classe
 * 
 */

public class DataSourceDemonstrativoDifalExtemporaneos extends DataSourceRelatorioObservable {
	/**
	 * Starts at -1 so the first next() moves to element 0.
	 */
	private int index = -1;
	private DemonstrativoDifal demonstrativo = null;
	private BigDecimal totalValorAjuste;

	public DataSourceDemonstrativoDifalExtemporaneos(DemonstrativoDifal demonstrativo) {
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
		// An empty list ends iteration at once; row fields must not be read after that.
		return (this.index < this.demonstrativo.getListaValoresDemonstrativosDifal().size());
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		String fieldName = field.getName();
		if ("dataEmissao".equals(fieldName)) {
			// Dates are converted to text here, so the report field must be declared as a string.
			value = Formatador.dateParaString(((ValoresDemonstrativosDifal) this.demonstrativo.getListaValoresDemonstrativosDifal().get(this.index)).getDataEmissao());
		} else if ("dataSaida".equals(fieldName)) {
			value = Formatador.dateParaString(((ValoresDemonstrativosDifal) this.demonstrativo.getListaValoresDemonstrativosDifal().get(this.index)).getDataSaida());
		} else if ("numeroDocumento".equals(fieldName)) {
			value = ((ValoresDemonstrativosDifal) this.demonstrativo.getListaValoresDemonstrativosDifal().get(this.index)).getNumeroDocumento();
		} else if ("modelo".equals(fieldName)) {
			value = ((ValoresDemonstrativosDifal) this.demonstrativo.getListaValoresDemonstrativosDifal().get(this.index)).getModelo();
		} else if ("serie".equals(fieldName)) {
			value = ((ValoresDemonstrativosDifal) this.demonstrativo.getListaValoresDemonstrativosDifal().get(this.index)).getSerie();
		} else if ("icmsDestino".equals(fieldName)) {
			String valor = ((ValoresDemonstrativosDifal) this.demonstrativo.getListaValoresDemonstrativosDifal().get(this.index)).getIcmsDestino();
			// A null or empty value is printed as zero; a non-numeric string throws
			// NumberFormatException.
			value = (valor == null || valor.isEmpty()) ? BigDecimal.ZERO : new BigDecimal(valor);
		} else if ("fcpDestino".equals(fieldName)) {
			String valor = ((ValoresDemonstrativosDifal) this.demonstrativo.getListaValoresDemonstrativosDifal().get(this.index)).getFcpDestino();
			value = (valor == null || valor.isEmpty()) ? BigDecimal.ZERO : new BigDecimal(valor);
		} else if ("icmsRemetente".equals(fieldName)) {
			String valor = ((ValoresDemonstrativosDifal) this.demonstrativo.getListaValoresDemonstrativosDifal().get(this.index)).getIcmsRemetente();
			value = (valor == null || valor.isEmpty()) ? BigDecimal.ZERO : new BigDecimal(valor);
		} else if ("titulo".equals(fieldName)) {
			// The title fields ignore index, so they stay valid outside iteration.
			value = this.demonstrativo.getTitulo();
		} else if ("tituloTotal".equals(fieldName)) {
			value = this.demonstrativo.getTituloTotal();
		}
		// No running total is kept here; any totals must be computed by the report itself.
		return value;
	}

	@Override
	public void setPaginaDaProximaRequisicao(long novoValor) {
	}

	public void habilitarPaginacao(boolean pag) {
	}

}

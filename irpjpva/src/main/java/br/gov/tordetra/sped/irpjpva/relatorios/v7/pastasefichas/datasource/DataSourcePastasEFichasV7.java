/*
 * Builds the V7 version of the folders-and-sheets report by inheriting the V6 report data source
 * and overriding its factory methods. Each overridden factory either returns a V7 data source
 * built from the shared data module with "0" as parent id, or wraps a record read from the module
 * together with the descriptor. The X300 and X320 sections share one subreport, and the six
 * Y-register factories return null.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v7.pastasefichas.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.irpjpva.relatorios.datasource.IDataSourceRelatorioObservaleEcd;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSource10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v3.pastasefichas.datasource.DataSource0020_V2;
import br.gov.tordetra.sped.irpjpva.relatorios.v6.pastasefichas.datasource.DataSourcePastasEFichasV6;
import br.gov.tordetra.sped.irpjpva.relatorios.v7.pastasefichas.datamodule.IDMPastasEFichas_V7;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import net.sf.jasperreports.engine.JasperReport;

public class DataSourcePastasEFichasV7 extends DataSourcePastasEFichasV6 implements IDataSourceRelatorioObservaleEcd {

	/**
	 * Kept with the V7 interface type so the overrides can call V7 module methods such as
	 * getRegistro0020_V3(); it is the same object passed to the superclass.
	 */
	protected IDMPastasEFichas_V7 dm;

	public DataSourcePastasEFichasV7(IDMPastasEFichas_V7 dm, DescritorEscrituracao descritor) {
		super(dm, descritor);
		this.dm = dm;
	}

	@Override
	protected DataSourceRelatorioObservable getDS_RegX300() {
		// Each section factory creates a new data source on every call, with "0" as parent id.
		return new DataSourceX300_V7(dm, "0");
	}

	@Override
	protected JasperReport getRegX300() {
		// X300 and X320 both use the subreport from getSubReportRegX300X320().
		return getSubReportRegX300X320();
	}

	@Override
	protected DataSourceRelatorioObservable getDS_RegX320() {
		return new DataSourceX320_V7(dm, "0");
	}

	@Override
	protected JasperReport getRegX320() {
		return getSubReportRegX300X320();
	}

	@Override
	protected DataSourceRelatorioObservable getDS_Reg0010() throws ExcecaoBanco {
		// descritor is inherited from the superclass; an ExcecaoBanco from reading record 0010
		// propagates to the caller.
		return new DataSource0010_V2(dm.getRegistro0010(), descritor);
	}

	@Override
	protected DataSourceRelatorioObservable getDS_Reg0020() throws ExcecaoBanco {
		return new DataSource0020_V2(dm.getRegistro0020_V3(), descritor);
	}

	@Override
	protected DataSourceRelatorioObservable getDS_RegC040_C050_C051() {
		return new DataSourceC040_C050_C051_V7(dm, "0");
	}

	@Override
	protected DataSourceRelatorioObservable getDS_RegC040_C050_C053() {
		return new DataSourceC040_C050_C053_V7(dm, "0");
	}

	@Override
	protected DataSourceRelatorioObservable getDS_RegC040_C100() {
		return new DataSourceC040_C100_V7(dm, "0");
	}

	@Override
	protected DataSourceRelatorioObservable getDS_RegC040_C150_C155_C157() {
		return new DataSourceC040_C150_C155_C157_V7(dm, "0");
	}

	@Override
	protected DataSourceRelatorioObservable getDS_RegC040_C350_C355() {
		// The C350/C355 source ignores this "0" and loads its rows from getRegistroC040_V2()
		// instead.
		return new DataSourceC040_C350_C355_V7(dm, "0");
	}

	// Os registros Y540, Y550, Y560, Y580, Y671 e Y690 nao sao gerados nesta versao

	@Override
	protected DataSource10Colunas getDSY540() throws ExcecaoBanco {
		return null;
	}

	@Override
	protected DataSource10Colunas getDSY550() throws ExcecaoBanco {
		return null;
	}

	@Override
	protected DataSource10Colunas getDSY560() throws ExcecaoBanco {
		return null;
	}

	@Override
	protected DataSource10Colunas getDSY580() throws ExcecaoBanco {
		return null;
	}

	@Override
	protected DataSourceRelatorioObservable getDS_RegY671() throws ExcecaoBanco {
		return null;
	}	

	@Override
	protected DataSource10Colunas getDSY690() throws ExcecaoBanco {
		return null;
	}

}

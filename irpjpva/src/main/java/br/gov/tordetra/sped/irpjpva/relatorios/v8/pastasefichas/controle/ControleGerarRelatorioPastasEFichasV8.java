/*
 * Builds the V8 "Pastas e Fichas" report from the V7 controller's DAO and descriptor. Each
 * generate method creates a V8 data module and wraps it in a V8 data source. It fetches the report
 * parameters from the header/footer input and pairs them with the PASTAS_E_FICHAS_REFORMULADO
 * Jasper design in a new Relatorio. The screen and PDF methods run the same steps, so both yield
 * equivalent reports.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v8.pastasefichas.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.Relatorio;
import br.gov.tordetra.sped.irpjpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.irpjpva.relatorios.v7.pastasefichas.controle.ControleGerarRelatorioPastasEFichasV7;
import br.gov.tordetra.sped.irpjpva.relatorios.v8.pastasefichas.datamodule.DMPastasEFichasV8;
import br.gov.tordetra.sped.irpjpva.relatorios.v8.pastasefichas.datasource.DataSourcePastasEFichasV8;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioPastasEFichasV8 extends ControleGerarRelatorioPastasEFichasV7 {
 
	/**
	 * Only forwards the persistence and descriptor to the V7 constructor. The inherited
	 * daoPastasEFichas and descriptor fields then feed the data module in both generate methods.
	 */
	public ControleGerarRelatorioPastasEFichasV8(PersistenciaEscrituracao persistencia, DescritorEscrituracao descritor) {
		super(persistencia, descritor);		
	}
	
    @Override
    public Relatorio gerarRelatorioPastasEFichas(ParametroCabecalhoRodape pCR) throws ExcecaoBanco {
    	// A fresh data module and data source are built on every call, so no report data is
    	// carried between calls.
    	DMPastasEFichasV8 dm = new DMPastasEFichasV8(daoPastasEFichas, "",descritor);
        DataSourcePastasEFichasV8 dsRelatorio = new DataSourcePastasEFichasV8(dm, descritor);
        ParametrosRelatorio parametrosRelatorio = getParametrosRelatorio(pCR);
        // The parameters object returned here is not the one stored in parametrosRelatorio,
        // because getParametrosRelatorio is called a second time.
        adicionarFormatacaoPadrao(getParametrosRelatorio(pCR));

        // Both generate methods pick the reformulated design, so screen and PDF output share one
        // layout.
        JasperReport designRelatorio = EnumRelatorios.PASTAS_E_FICHAS_REFORMULADO.getRelatorio();
        return new Relatorio(dsRelatorio, designRelatorio, parametrosRelatorio);
    }
    
    
    @Override
	public Relatorio gerarRelatorioPastasEFichasEmPDF(ParametroCabecalhoRodape pCR) throws ExcecaoBanco {
		DMPastasEFichasV8 dm = new DMPastasEFichasV8(daoPastasEFichas, "",descritor);
		DataSourcePastasEFichasV8 dsRelatorio = new DataSourcePastasEFichasV8(dm, descritor);
		ParametrosRelatorio parametrosRelatorio = getParametrosRelatorio(pCR);
		adicionarFormatacaoPadrao(getParametrosRelatorio(pCR));

		JasperReport desenhoRelatorio = EnumRelatorios.PASTAS_E_FICHAS_REFORMULADO
				.getRelatorio();
		return new Relatorio(dsRelatorio, desenhoRelatorio, parametrosRelatorio);
	}

}

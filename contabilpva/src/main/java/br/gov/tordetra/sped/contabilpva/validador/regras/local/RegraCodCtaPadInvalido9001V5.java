/*
 * Keeps the 8001 lookup and messages but replaces the validity test: a code that is found is
 * reported when its validity does not intersect the DT_INI to DT_FIN period of record 0000. There
 * is no year-end rounding and no 2014 floor.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.TabelasContasReferenciaisAbstract;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;

import java.util.Date;

public class RegraCodCtaPadInvalido9001V5 extends RegraCodCtaPadInvalido8001V1 {

	@Override
	protected boolean verificarValidade(String codCtaRef, TabelasContasReferenciaisAbstract tabela) {
		Registro registro0000 = UtilRegistro.obterRegistro(sessao, persistencia, descritor, "0000");
		String valorDtFin = registro0000.getCampo("DT_FIN").getValor();
		Date dtFin = UtilData.converterDataSped2Date(valorDtFin);
		String valorDtIni = registro0000.getCampo("DT_INI").getValor();
		Date dtIni = UtilData.converterDataSped2Date(valorDtIni);
		return !tabela.existeVerificandoDataValidaIntercessao(codCtaRef, dtIni, dtFin);
	}
	
}

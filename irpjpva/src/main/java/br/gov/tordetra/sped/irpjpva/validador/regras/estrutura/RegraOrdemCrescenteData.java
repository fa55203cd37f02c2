/*
 * Checks that each Q100 record's DATA is not earlier than the previous Q100 record's, using the
 * previous record and a first-record flag read from the session. A break in order is reported as
 * an error when the session context is file import, and otherwise as a warning together with a
 * 9100 record.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraOrdemCrescenteData extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		Registro regQ100Anterior = (Registro) sessao.getObjetoNaSessao("RegQ100Anterior");
		Boolean primRegQ100 = (Boolean) sessao.getObjetoNaSessao("PrimRegQ100");
		// The first Q100 has nothing to compare against, so only later records are checked.
		if (!primRegQ100) {
			String dataRegAnterior = regQ100Anterior.getCampo("DATA").getValor();
			String data = registro.getCampo("DATA").getValor();
			// An invalid DDMMYYYY date on either side skips the comparison instead of reporting an
			// order error.
			if (UtilData.validaDDMMYYYY(data) && UtilData.validaDDMMYYYY(dataRegAnterior)) {
				// Equal dates pass; only a strictly later previous date fails, e.g. 15032015
				// followed by 10032015.
				if (UtilData.data1MaiorData2(dataRegAnterior, data)) {
					inconsistencias.add(getInconsistencia(registro));
				}
			}
		}
		return inconsistencias;
	}

	
	public Inconsistencia getInconsistencia(Registro registro) {
		String contexto = (String) sessao.getObjetoNaSessao("LIVRO_CAIXA");
		String idMsg = MensagensValidador.MSG_ORDEM_DATA_LC.name(); 
		
		// During file import the error is returned without inserting a 9100 record.
		if( contexto != null && contexto.equals("IMPORTACAO_ARQUIVO") ) {
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, registro.getCampo("DATA"), null);
		}
		
		String idRegra = "REGRA_ORDEM_CRESCENTE_DATA";
		Campo campo = registro.getCampo("DATA");
		UtilValidacao.insereRegistro9100(idRegra, idMsg, null, campo, registro, descritor, sessao, controleOcorrencia, null);
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}
	
	public String[] getOutrosCamposMsg() {
		return null;
	}
	
}

/*
 * Checks that the issuer in a record's document key matches the taxpayer of the session's
 * Registro0000, comparing the CNPJ root or the zero-padded CPF with a slice of the key and then
 * applying exemptions. At most one inconsistency is reported per record.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * Regra 14001 - compara o CNPJ (raiz) ou o CPF do registro 0000 com o
 * emitente contido na chave do documento (CHV_NFE, CHV_CTE ou CHV_DOCE).
 * 
 * Para CHV_DOCE nos registros C113 e C500, a inconsistência só é gerada se
 * o registro C100/C500 correspondente tiver COD_SIT diferente de 08 e o
 * registro validado tiver IND_EMIT = 0 e COD_MOD igual a 55, 57, 65, 66 ou 67.
 * 
 */

public class RegraValidaCnpjNfeCte14001V1 extends ValidadorAbstrato implements
		IValidadorAoLerRegistro {

	/**
	 * Key field found by the latest validarRegistro call; getInconsistencia relies on it, so it
	 * must run after that call on the same record.
	 */
	private String campoCorrespondente;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		String cnpjcpf = registro0000.getCampo("CNPJ").getValor();
		String chv = null;

		String alvoDeComparacaoNaChave = null;

		// A NullPointerException on one key name falls through to the next; one on CHV_DOCE
		// escapes the method.
		try
		{
			campoCorrespondente = "CHV_NFE";	
			chv = registro.getCampo(campoCorrespondente).getValor();
		}
		catch (NullPointerException e) 
		{
			try
			{
				campoCorrespondente = "CHV_CTE";	
				chv = registro.getCampo(campoCorrespondente).getValor();
			}
			catch (NullPointerException ne)
			{
				campoCorrespondente = "CHV_DOCE";	
				chv = registro.getCampo(campoCorrespondente).getValor();
			}

		}

		if (Campo.verificaVazio(chv))
			return inconsistencias;
		else if (!cnpjcpf.isEmpty()) {
			// With a CNPJ, only its first 8 digits are compared with key characters 6 to 13.
			alvoDeComparacaoNaChave = chv.substring(6, 14);
			cnpjcpf = cnpjcpf.substring(0, 8);
		} else {
			// Without a CNPJ, the CPF prefixed with "000" is compared with the 14 key characters
			// from index 6, so an 11-digit CPF fits exactly.
			cnpjcpf = registro0000.getCampo("CPF").getValor();
			cnpjcpf = "000" + cnpjcpf;
			alvoDeComparacaoNaChave = chv.substring(6, 20);
		}

		if (cnpjcpf.equals(alvoDeComparacaoNaChave)) {
			return inconsistencias;
		}
		// For CHV_DOCE in C113 or C500, the parent C100 or C500 in the session can exempt the
		// record: COD_SIT 08, IND_EMIT not 0, or a COD_MOD outside 55, 57, 65, 66, 67.
		if (campoCorrespondente.equals("CHV_DOCE")) {
			String id = registro.getMetadadosRegistro().getId();
			if (id.equals("C113") || id.equals("C500")) {
				String reg = id.equals("C113") ? "RegistroC100" : "RegistroC500";
				Registro registroBuscado = (Registro) sessao.getObjetoNaSessao(reg);
				String codSit = registroBuscado.getCampo("COD_SIT").getValor();
				String codMod = registro.getCampo("COD_MOD").getValor();
				String indEmit = registro.getCampo("IND_EMIT").getValor();
				if (codSit.equals("08") || !indEmit.equals("0") || !codMod.matches("55|57|65|66|67")) {
					return inconsistencias;
				}
			}
		}
		try
		{
			// Record 1105 lines with SER 890 to 899 are exempt; a NullPointerException here, such
			// as from a missing SER field, leaves the list empty.
			if (registro.getLinhaLida().startsWith("|1105|") && registro.getCampo("SER").getValor().matches("890|891|892|893|894|895|896|897|898|899"))
			{
				return inconsistencias;
			}
			inconsistencias.add(getInconsistencia(registro));
		}
		catch (NullPointerException e) 
		{
			
		}

		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_COMPARA_CNPJ_CTE.name();
		Campo campo = registro.getCampo(campoCorrespondente);

		// A CHV_CTE key keeps the default message set above.
		if (campoCorrespondente.equals("CHV_NFE") || campoCorrespondente.equals("CHAVE_NFE_ULT_E") ) {
			idMsg = MensagensValidador.MSG_COMPARA_CNPJ_NFE_12001_V1.name();
		}

		if (campoCorrespondente.equals("CHV_DOCE")) {
			idMsg = MensagensValidador.MSG_COMPARA_CNPJ_DOCE.name();
		}

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}

}

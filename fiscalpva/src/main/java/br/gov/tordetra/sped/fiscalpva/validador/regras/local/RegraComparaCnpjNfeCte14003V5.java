/*
 * Compares the declarant in the Registro0000 object from the session with the access key of
 * records that have IND_EMIT "0" and a COD_SIT other than "08". CHV_NFE is checked when COD_MOD is
 * "55" or "65", and CHV_CTE when COD_MOD is "57"; other combinations return an empty list. With a
 * CNPJ, its first 8 characters are compared; without one, the CPF padded with three zeros is
 * compared with 14 key characters. A mismatch yields one error, whose message id depends on the
 * key field recorded in campoCorrespondente.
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
 * Classe responsável pela verificação de inconsistência em sped fiscal
 */
public class RegraComparaCnpjNfeCte14003V5 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCorrespondente;

	public List<Inconsistencia> validarRegistro(Registro registro) {
		final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		/**Recuperando os dados do registro 0000*/
		final Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		String cnpjcpf = registro0000.getCampo("CNPJ").getValor();


		/** Recuperando a chv*/
		String chv = null;


		final String indEmit = registro.getCampo("IND_EMIT").getValor();
		final String codMod = registro.getCampo("COD_MOD").getValor();
		final String codSit = registro.getCampo("COD_SIT").getValor();

		String alvoDeComparacaoNaChave = null;

		// A readable CHV_NFE decides the outcome even when its gating fails. Only a
		// NullPointerException here leads to CHV_CTE.
		try {
			campoCorrespondente = "CHV_NFE";
			chv = registro.getCampo(campoCorrespondente).getValor();

			if(indEmit.equals("0") && (codMod.equals("55") || codMod.equals("65")) && (!codSit.equals("08"))){
				//Tudo continua
			}else{
				return inconsistencias;
			}
		} catch (final NullPointerException e) {
			try {
				campoCorrespondente = "CHV_CTE";
				chv = registro.getCampo(campoCorrespondente).getValor();

				// This passes only for COD_MOD "57". A record with "67" returns here with no
				// inconsistency.
				if(indEmit.equals("0")  && (codMod.equals("57") && (!codMod.equals("67")) && (!codSit.equals("08")))){
					//Tudo continua
				}else{
					return inconsistencias;
				}
			} catch (final NullPointerException e2) {}
		}

		/**Se o ambos forem vazios, terminamos*/
		if (Campo.verificaVazio(chv)) {
			return inconsistencias;
		}

		// Example: the CNPJ "12345678000190" becomes "12345678" and is matched against key indexes
		// 6 to 13. With an empty CNPJ, the CPF "12345678901" becomes "00012345678901" and is
		// matched against indexes 6 to 19.
		if (!cnpjcpf.isEmpty()) {
			//Tem CNPJ
			alvoDeComparacaoNaChave = chv.substring(6, 14);
			cnpjcpf = cnpjcpf.substring(0, 8);
		}else{
			//Não tem CNPJ
			/** Recuperar o CPF */
			cnpjcpf = registro0000.getCampo("CPF").getValor();
			//Completa o CPF para o tamanho do CNPJ na chave
			cnpjcpf = "000"+cnpjcpf;
			alvoDeComparacaoNaChave = chv.substring(6, 20);
		}

		/** Comparando os CNPJ ou CPF da chave*/
		if (cnpjcpf.equals(alvoDeComparacaoNaChave)) { return inconsistencias; }


		inconsistencias.add(getInconsistencia(registro));
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		// CHV_CTE mismatches use the 14003_V5 message, and CHV_NFE mismatches reuse the 12001_V1
		// one. Both are errors.
		String idMsg = MensagensValidador.MSG_COMPARA_CNPJ_CTE_14003_V5.name();
		final Campo campo = registro.getCampo(campoCorrespondente);

		if (campoCorrespondente.equals("CHV_NFE")) {
			idMsg = MensagensValidador.MSG_COMPARA_CNPJ_NFE_12001_V1.name();
		}

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		final String[] outrosCampos = {};
		return outrosCampos;
	}

}

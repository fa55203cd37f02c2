/*
 * Compares the declarant in the Registro0000 object from the session with the access key of
 * records that have IND_EMIT "0" and a COD_SIT other than "08". CHV_NFE is used when COD_MOD is
 * "55" or "65"; otherwise CHV_CTE is used when COD_MOD is "57" or "67". Any other combination
 * returns no inconsistency. With a CNPJ, only its first 8 characters are compared; without one, a
 * zero-padded CPF is compared in full. A mismatch yields one error whose message depends on the
 * key field stored in campoCorrespondente.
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
public class RegraComparaCnpjNfeCte12001V1 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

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

		// Once CHV_NFE is read, a failed gating condition returns at once without trying CHV_CTE.
		// Only a NullPointerException in this block moves on to CHV_CTE, and if that also raises,
		// chv stays null and the empty check ends the validation.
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

				if(indEmit.equals("0") && (codMod.equals("57") || codMod.equals("67")) && (!codSit.equals("08"))){
					//Tudo continua
				}else{
					return inconsistencias;
				}

			} catch (final NullPointerException e2) {}
		}

		/**Se o ambos forem vazios, terminamos*/
		if (Campo.verificaVazio(chv)) { return inconsistencias; }

		// Example: the CNPJ "12345678000190" is cut to "12345678" and compared with key indexes 6
		// to 13. An empty CNPJ switches to the CPF, where "12345678901" becomes "00012345678901"
		// and is compared with key indexes 6 to 19.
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
		String idMsg = MensagensValidador.MSG_COMPARA_CNPJ_CTE.name();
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

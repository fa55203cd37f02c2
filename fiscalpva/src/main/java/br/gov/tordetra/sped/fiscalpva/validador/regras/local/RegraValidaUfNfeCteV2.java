/*
 * Repeats the parent's UF comparison, but its getCondicoes adds "66" and drives both exemption
 * branches. The CHV_DOCE exemption also covers C500, whose COD_SIT is read from the C500 record
 * itself, while C113 still reads it from the session's RegistroC100. validarRegistro stores the
 * chosen field and message id before getInconsistencia reads them.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.UFCodigoSigla;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * @description 
 * A regra verifica se se a unidade federativa tem correspondencia com o primeiro campo 
 * (chavenfe, chavecte ou chaveoutros) dos registros, quando for necessário.
 */
public class RegraValidaUfNfeCteV2 extends RegraValidaUfNfeCte {
	/**
	 * These redeclare the parent's private fields. This class's getInconsistencia reads these
	 * copies, which only this class's validarRegistro sets, so both methods must stay overridden
	 * together.
	 */
	private String mensagem;
	private String campoCorrespondente;

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = mensagem;
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getCondicoes() {
		// Same layout as the parent's: excluded situation, required IND_EMIT, and a regular
		// expression of accepted models.
		return new String[] { "08", "0", "55|57|65|66|67" };
	}

	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// Obtém o UF do registro 0000 na sessao;
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		String uf_0000 = registro0000.getCampo("UF").getValor();

		// 1. Verifica se possui um dos campos.

		// chavenfe
		mensagem = MensagensValidador.MSG_COMPARA_UF_GENERICA.name();
		campoCorrespondente = "CHV_NFE";

		// The first present field among CHV_NFE, CHV_CTE, CHV_DOCE, CHAVE_NFE_ULT_E and
		// CHAVE_DOCE_REF is used.
		if (registro.getCampo(campoCorrespondente) != null)
			mensagem = MensagensValidador.MSG_COMPARA_UF_NFE.name();
		else {
			// chavecte
			campoCorrespondente = "CHV_CTE";
			if (registro.getCampo(campoCorrespondente) != null)
				mensagem = MensagensValidador.MSG_COMPARA_UF_CTE.name();
			else {
				// chaveoutros
				campoCorrespondente = "CHV_DOCE";
				if (registro.getCampo(campoCorrespondente) != null)
					mensagem = MensagensValidador.MSG_COMPARA_UF_GENERICA.name();
				else {
					// chavenfdevol
					campoCorrespondente = "CHAVE_NFE_ULT_E";
					if (registro.getCampo(campoCorrespondente) != null)
						mensagem = MensagensValidador.MSG_COMPARA_UF_NFE.name();
					else {
						// chaveoutros
						campoCorrespondente = "CHAVE_DOCE_REF";
						if (registro.getCampo(campoCorrespondente) != null)
							mensagem = MensagensValidador.MSG_COMPARA_UF_GENERICA.name();
					}
				}
			}
		}
		String chave = registro.getCampo(campoCorrespondente).getValor();

		if (Campo.verificaVazio(chave))
			return inconsistencias;

		// The first two characters of the key are the code looked up in UF_CODIGO_SIGLA. When no
		// item comes back, the sigla stays empty and counts as a mismatch unless UF is empty too.
		String codigoIBGE = chave.substring(0, 2);

		UFCodigoSigla tabelaUfCodigoSigla = (UFCodigoSigla) fabricaObjetos.getInstanciaPorId("UF_CODIGO_SIGLA");

		Set<String> listaUfs = tabelaUfCodigoSigla.obterChaves();
		if (listaUfs == null)
			return inconsistencias;

		IItemDataSourceComValidade item = tabelaUfCodigoSigla.getItem(codigoIBGE);
		String siglaUF = "";
		
		if (item != null)
			siglaUF = tabelaUfCodigoSigla.getItem(codigoIBGE).getDescricao();
		
		// Matching UFs end the rule with no inconsistency; case is ignored.
		if (uf_0000.equalsIgnoreCase(siglaUF))
			return inconsistencias;

		// Fetched once here because both exemption branches below use it.
		String[] condicoes = getCondicoes();
		
		// Validando condicoes para os registros C113 (filho de C100) e C500
		if (this.campoCorrespondente.equals("CHV_DOCE")) {
			
			String id = registro.getMetadadosRegistro().getId();

			// matches needs the whole id, so only exactly C113 or C500 enter.
			if (id.matches("C113|C500")) {
				
				String reg = id.equals("C113") ? "RegistroC100" : "RegistroC500";
				
				Registro registroBuscado = (Registro) sessao.getObjetoNaSessao(reg);
				
				String codSit = id.equals("C500") ? registro.getCampo("COD_SIT").getValor() 
						: registroBuscado.getCampo("COD_SIT").getValor();
				
				String codMod = registro.getCampo("COD_MOD").getValor();
				
				String indEmit = registro.getCampo("IND_EMIT").getValor();

				// Example: a C113 whose parent has COD_SIT "00", with IND_EMIT "0" and COD_MOD
				// "66", is reported here, while the parent's pattern without "66" skips it.
				// COD_SIT "08" skips it in both.
				if (codSit.equals(condicoes[0]) 
						|| !indEmit.equals(condicoes[1]) 
						|| !codMod.matches(condicoes[2])) {
					return inconsistencias;
				}
			}
		}

		if (this.campoCorrespondente.equals("CHAVE_DOCE_REF") &&
				registro.getMetadadosRegistro().getId().equals("C500")) {	// A regra é aplicada somente ao registro C500.

			Registro registroC100 = (Registro) sessao.getObjetoNaSessao("RegistroC100");

			// For C500 with CHAVE_DOCE_REF, COD_SIT still comes from the session's RegistroC100.
			String codSit = registroC100.getCampo("COD_SIT").getValor();
			String codMod = registro.getCampo("COD_MOD").getValor();
			String indEmit = registro.getCampo("IND_EMIT").getValor();

			// COD_SIT de C100 <> 08
			// IND_EMIT = 0
			// COD_MOD = 55, 57, 65, 66 ou 67
			if (codSit.equals(condicoes[0]) 
					|| !indEmit.equals(condicoes[1]) 
					|| !codMod.matches(condicoes[2]))
				return inconsistencias;
		}

		inconsistencias.add(this.getInconsistencia(registro));
		return inconsistencias;
	}
}

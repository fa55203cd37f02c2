/*
 * Compares the state code held in the first two characters of a document key with the UF of record
 * 0000, which is read from the session under "Registro0000". validarRegistro picks the key field
 * and maps the code to a sigla through the UF_CODIGO_SIGLA table from the object factory. A match
 * returns nothing; on a mismatch the C113 and C500 exemptions are applied before one error is
 * added. The chosen field name and message id live in instance fields that getInconsistencia
 * reads, so validarRegistro must set them first.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.UFCodigoSigla;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * @description 
 * A regra verifica se se a unidade federativa tem correspondencia com o primeiro campo 
 * (chavenfe, chavecte ou chaveoutros) dos registros, quando for necessário.
 */
public class RegraValidaUfNfeCte extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	/**
	 * Message id chosen by validarRegistro according to which key field the record has.
	 */
	private String mensagem;
	private String campoCorrespondente;

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = mensagem;
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getCondicoes() {
		// Positions: [0] the C100 situation that exempts the record, [1] the only IND_EMIT that
		// keeps the check, [2] a regular expression of models that keep it. Only the CHV_DOCE
		// branch reads this array.
		return new String[] { "08", "0", "55|57|65|67" };
	}

	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// Obtém o UF do registro 0000 na sessao;
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		String uf_0000 = registro0000.getCampo("UF").getValor();

		// 1. Verifica se possui um dos campos.

		// chavenfe
		mensagem = MensagensValidador.MSG_COMPARA_UF_GENERICA.name();
		// Fields are tried in the order CHV_NFE, CHV_CTE, CHV_DOCE, CHAVE_NFE_ULT_E,
		// CHAVE_DOCE_REF. The first one present on the record wins, and each branch sets its own
		// message id.
		campoCorrespondente = "CHV_NFE";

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

		// Example: a key beginning "35" looks up item "35" in the table, and that item's
		// description becomes the sigla compared with UF.
		String codigoIBGE = chave.substring(0, 2);

		UFCodigoSigla tabelaUfCodigoSigla = (UFCodigoSigla) fabricaObjetos.getInstanciaPorId("UF_CODIGO_SIGLA");

		Set<String> listaUfs = tabelaUfCodigoSigla.obterChaves();
		if (listaUfs == null)
			return inconsistencias;

		IItemDataSourceComValidade item = tabelaUfCodigoSigla.getItem(codigoIBGE);
		String siglaUF = "";
		
		// A code missing from the table leaves siglaUF empty, which matches UF only if UF itself
		// is empty.
		if (item != null)
			siglaUF = tabelaUfCodigoSigla.getItem(codigoIBGE).getDescricao();
		
		// Case is ignored, so equal siglas in different case end the rule with no inconsistency.
		if (uf_0000.equalsIgnoreCase(siglaUF))
			return inconsistencias;

		// Validando condicoes para quando é registro filho de C100
		if (this.campoCorrespondente.equals("CHV_DOCE")) {
			String[] condicoes = getCondicoes();
			
			if (registro.getMetadadosRegistro().getId().equals("C113")) {
				Registro registroC100 = (Registro) sessao.getObjetoNaSessao("RegistroC100");

				String codSit = registroC100.getCampo("COD_SIT").getValor();
				String codMod = registro.getCampo("COD_MOD").getValor();
				String indEmit = registro.getCampo("IND_EMIT").getValor();

				// For C113, COD_SIT comes from the parent C100 held in the session, while COD_MOD
				// and IND_EMIT come from C113 itself. The error stands only when COD_SIT is not
				// "08", IND_EMIT is "0" and COD_MOD matches the whole pattern. Example: "00", "0",
				// "55" is reported; "66" is skipped.
				if (codSit.equals(condicoes[0]) || !indEmit.equals(condicoes[1]) || !codMod.matches(condicoes[2]))
					return inconsistencias;
			}
		}

		// This branch uses its own list, which also admits "66", instead of getCondicoes, and
		// takes COD_SIT from the session's RegistroC100.
		if ((this.campoCorrespondente.equals("CHAVE_DOCE_REF") &&
				registro.getMetadadosRegistro().getId().equals("C500"))) {	// A regra é aplicada somente ao registro C500.

			Registro registroC100 = (Registro) sessao.getObjetoNaSessao("RegistroC100");

			String codSit = registroC100.getCampo("COD_SIT").getValor();
			String codMod = registro.getCampo("COD_MOD").getValor();
			String indEmit = registro.getCampo("IND_EMIT").getValor();

			// COD_SIT de C100 <> 08
			// IND_EMIT = 0
			// COD_MOD = 55, 57, 65, 66 ou 67
			if (codSit.equals("08") || !indEmit.equals("0") || !codMod.matches("55|57|65|66|67"))
				return inconsistencias;
		}

		// Reached for every other record kind and key field once the UFs differ.
		inconsistencias.add(this.getInconsistencia(registro));
		return inconsistencias;
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}

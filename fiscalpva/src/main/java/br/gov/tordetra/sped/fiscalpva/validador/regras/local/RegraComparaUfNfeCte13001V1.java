/*
 * A variant of the NF-e/CT-e state check that only examines documents with IND_EMIT "0" and a
 * model code allowed for the key field it finds. validarRegistro tries CHV_NFE, then CHV_CTE, then
 * CHV_NFE_CTE, each with its own message and accepted COD_MOD values, and returns early when the
 * record falls outside them. The rest maps the key's first two characters through UF_CODIGO_SIGLA
 * and compares the result with the UF of Registro0000 from the session. getInconsistencia reads
 * the field and message left by the last run.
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
 * Regra para comparar campo na tabela de UF
 *
 */
public class RegraComparaUfNfeCte13001V1 extends ValidadorAbstrato implements IValidadorAoLerRegistro{

	/**
	 * nome campo
	 */
	private String campoCorrespondente;

	private String mensagem;

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = mensagem;
		Campo campo = registro.getCampo(campoCorrespondente);
		// CHV_NFE mismatches become warnings; CHV_CTE and CHV_NFE_CTE mismatches become errors.
		if(campoCorrespondente.equals("CHV_NFE")){
			return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg,registro, campo, null);
		}else{
			return FabricaInconsistencia.getSingleton().getErro(idMsg,registro, campo, null);
		}
	}


	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		registro.getCampo("COD_PART").getValor();
		registro.getCampo("NUM_DOC").getValor();

		// Registro0000 must be in the session; its UF is read before any early return.
		Registro registro0000 = (Registro)sessao.getObjetoNaSessao("Registro0000");
		String uf_0000 = registro0000.getCampo("UF").getValor();

		campoCorrespondente = "CHV_NFE";
		// With a CHV_NFE field present, only IND_EMIT "0" with COD_MOD exactly "55" or "65" goes
		// on. String.matches needs the whole value to match, so "550" is rejected.
		if((registro.getCampo(campoCorrespondente)) != null){
			mensagem = MensagensValidador.MSG_COMPARA_UF_NFE.name();
			String indEmit = registro.getCampo("IND_EMIT").getValor();
			String codMod = registro.getCampo("COD_MOD").getValor();
			if(!indEmit.equals("0") || !codMod.matches("55|65")) {
			   return inconsistencias;
			}
		}else{
			// IND_EMIT and COD_MOD are read before the code knows whether CHV_CTE exists; when it
			// is absent, control falls through to the CHV_NFE_CTE branch below.
			campoCorrespondente = "CHV_CTE";
			mensagem = MensagensValidador.MSG_COMPARA_UF_CTE.name();
			String indEmit = registro.getCampo("IND_EMIT").getValor();
			String codMod = registro.getCampo("COD_MOD").getValor();
			// Skips only when CHV_CTE exists and the record is not IND_EMIT "0" with COD_MOD "57"
			// or "67".
			if(registro.getCampo(campoCorrespondente) != null && (! indEmit.equals("0") || ! codMod.matches("57|67"))) {
				return inconsistencias;
			}
		}

		// A null field here means neither CHV_NFE nor CHV_CTE exists. CHV_NFE_CTE then uses the
		// generic message and accepts COD_MOD "55" or "57", so "65" is skipped in this branch
		// although it is accepted with CHV_NFE.
		if (registro.getCampo(campoCorrespondente) == null) {

			campoCorrespondente = "CHV_NFE_CTE";

			String indEmit = registro.getCampo("IND_EMIT").getValor();
			String codMod = registro.getCampo("COD_MOD").getValor();

			mensagem = MensagensValidador.MSG_COMPARA_UF_GENERICA.name();
			if(!indEmit.equals("0") || !codMod.matches("55|57")) {
			   return inconsistencias;
			}
		}


		// Read without a null check, so the chosen key field must exist on the record.
		String chave = registro.getCampo(campoCorrespondente).getValor();

		if (Campo.verificaVazio(chave)) {
			return inconsistencias;
		}

		// The two leading characters are the table key; if the item's description differs from UF,
		// one inconsistency is added.
		String codigoIBGE = chave.substring(0, 2);

		UFCodigoSigla tabelaUfCodigoSigla = (UFCodigoSigla) fabricaObjetos.getInstanciaPorId("UF_CODIGO_SIGLA");
		Set<String> listaUfs = tabelaUfCodigoSigla.obterChaves();

		// If the key set is null, the check ends with no inconsistency.
		if(listaUfs == null){
			return inconsistencias;
		}

		IItemDataSourceComValidade item = tabelaUfCodigoSigla.getItem(codigoIBGE);
		// Stays at this default when the code has no item in the table.
		String siglaUF = "";
		if(item != null){
			siglaUF = tabelaUfCodigoSigla.getItem(codigoIBGE).getDescricao();
		}

		if (uf_0000.equalsIgnoreCase(siglaUF)) {
			return inconsistencias;
		}
		inconsistencias.add(getInconsistencia(registro));
		return inconsistencias;

	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Returns null; no extra fields are named for the message.
		return null;
	}

}

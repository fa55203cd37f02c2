/*
 * The same state-code check as the CF-e rule, but for NF-e or CT-e keys. The first two characters
 * of CHV_NFE, or of CHV_CTE when the record has no CHV_NFE field, are mapped through
 * UF_CODIGO_SIGLA. The result is compared case-insensitively with the UF of Registro0000 from the
 * session. The chosen field and message are stored in instance fields before getInconsistencia
 * reads them, and they decide whether a mismatch is a warning or an error.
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
 *
 */
public class RegraComparaUfNfeCte extends ValidadorAbstrato implements IValidadorAoLerRegistro{

	/**
	 * nome campo
	 */
	private String campoCorrespondente;

	private String mensagem;

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = mensagem;
		Campo campo = registro.getCampo(campoCorrespondente);
		// A CHV_NFE mismatch is a warning; a CHV_CTE mismatch is an error.
		if(campoCorrespondente.equals("CHV_NFE")){
			return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg,registro, campo, null);
		}else{
			return FabricaInconsistencia.getSingleton().getErro(idMsg,registro, campo, null);
		}
	}


	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		Registro registro0000 = (Registro)sessao.getObjetoNaSessao("Registro0000");
		String uf_0000 = registro0000.getCampo("UF").getValor();

		// CHV_NFE is tried first. If that field is null, the record is treated as carrying
		// CHV_CTE, and that field is then read without a null check.
		campoCorrespondente = "CHV_NFE";
		if((registro.getCampo(campoCorrespondente)) != null){
			mensagem = MensagensValidador.MSG_COMPARA_UF_NFE.name();
		}else{
			campoCorrespondente = "CHV_CTE";
			mensagem = MensagensValidador.MSG_COMPARA_UF_CTE.name();
		}
		String chave = registro.getCampo(campoCorrespondente).getValor();

		// Keys that are empty are skipped.
		if (Campo.verificaVazio(chave)) {
			return inconsistencias;
		}

		// Example: a key starting "43" is looked up as "43", and the item's description is the
		// abbreviation compared with UF.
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

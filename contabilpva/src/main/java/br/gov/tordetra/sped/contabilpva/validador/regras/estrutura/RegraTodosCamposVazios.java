package br.gov.tordetra.sped.contabilpva.validador.regras.estrutura;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Cria uma advertencia caso todos os campos de um registro estejam vazios.
 */
public class RegraTodosCamposVazios implements IValidadorEstruturaDoRegistro {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// Field 0 is assumed to be REG and is skipped by the loop below.
		List<Campo> camposAux = registro.getCampos();
		// This becomes true as soon as any non-REG field has a value.
		boolean retorno = false;
		// O primeiro campo (REG) nao entra na verificacao
		for(int i = 1; i < camposAux.size(); i++) {
			if(!Campo.verificaVazio(camposAux.get(i).getValor()))
				retorno = true;
		}

		if(!retorno) {
			// A record with nothing but REG also lands here. It gets a warning, not an error,
			// anchored on REG.
			inconsistencias.add(this.getInconsistencia(registro));
		}

		return inconsistencias;
	}
	
	/**
	 * Por esta classe nao estender {@link ValidadorAbstrato}
	 * eh necessario implementar o metodo abaixo.
	 * {@inheritDoc}
	 */
	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	/**
	 * Por esta classe nao estender {@link ValidadorAbstrato}
	 * eh necessario implementar o metodo abaixo.
	 * {@inheritDoc}
	 */
	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}

	/**
	 * @param registro na qual a inconsistencia sera inserida.
	 * @return inconsistencia.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_TODOS_CAMPOS_VAZIOS.name();
		Campo campo = registro.getCampo("REG");
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}
}

package br.gov.tordetra.vepxml.validador.validadores.registro;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

/** Base das regras de registro: executadas à medida que cada registro é lido. */
public abstract class RegraRegistro extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/** Lê do registro os valores que a regra usa; uma regra que não os guarda não faz nada. */
	public void parse(Registro registro) {
		// nada a ler
	}
}

/*
 * Contract for creating an escrituracao from its 0000, 0110, 0140 and optional 0035 records,
 * implemented by ControleCriarEscrituracao.
 */
package br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.criar;

import br.gov.tordetra.bdembutido.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.interacaousuario.IInteracaoImportacaoEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

public interface IControleCriarEscrituracao {

	/**
	 * interacao is asked to confirm replacing an existing escrituracao; a null result means the
	 * user declined.
	 */
	public Escrituracao criarEscrituracao(Escrituracao escrituracao,
			Registro reg0000, Registro reg0110, Registro reg0140, Registro reg0035,
			IInteracaoImportacaoEscrituracao interacao) throws ExcecaoRegistroCorrompido;

}

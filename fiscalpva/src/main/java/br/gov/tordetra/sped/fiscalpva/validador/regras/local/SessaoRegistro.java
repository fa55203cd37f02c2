/*
 * Stores every record it receives in the session and returns an empty list. Because the key
 * depends only on the metadata id, each new record of a type replaces the previous one, so later
 * rules see the last-read record of that type.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * Esta regra coloca na sessão o registro lido, sob a chave "Registro" seguida do id do seu metadado.
 *
 */
public class SessaoRegistro extends ValidadorAbstrato implements IValidadorAoLerRegistro  {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		
		MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
		// Example: metadata id "X" gives the key "RegistroX"; a later record with the same id
		// overwrites it.
		this.sessao.putObjetoNaSessao("Registro"+metadadosRegistro.getId(), registro);
		return new ArrayList<Inconsistencia>();
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

}

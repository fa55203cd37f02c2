/*
 * Runs when a record is generated: each field the record metadata lists whose value is blank is
 * set to "0", field 0 is then set to the metadata id, and the record is written back through the
 * registro DAO only when at least one field was blank.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoLerRegistro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.List;

public class RegraIniciarValoresVaziosE310 extends ValidadorAbstrato implements IGeradorAoLerRegistro {

	public void iniciarValoresVazios(Registro registro) throws ExcecaoAcessoPersistencia {
		// valido só o registro atual
		boolean temVazio = false;
		List<MetadadosCampo> listaMetadadosCampos = registro.getMetadadosRegistro().getMetadadosCampos();
		for (MetadadosCampo metadadosCampo : listaMetadadosCampos) {
			// Fields are looked up by their metadata id, so the loop visits exactly the fields the
			// metadata declares for this record.
			Campo campo = registro.getCampo(metadadosCampo.getId());
			if (Campo.verificaVazio(campo.getValor())) {
				temVazio = true;
				campo.setValor("0");
			}
		}
		// Seta número registro;
		registro.getCampo(0).setValor(registro.getMetadadosRegistro().getId());

		// When no field was blank the update is skipped, so the value set on field 0 above is not
		// persisted by this method alone.
		if (temVazio) {
			persistencia.getRegistroDAO().atualizar(registro);
		}
	}

	/*
	 * Ao gerar registro, método iniciarValoresVazios deve ser chamado
	 * 
	 * @see
	 * br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoLerRegistro#gerarRegistro
	 * (br.gov.tordetra.vepxml.nucleo.entidade.Registro)
	 */
	@Override
	public void gerarRegistro(Registro registro) throws ExcecaoAcessoPersistencia {
		iniciarValoresVazios(registro);
	}
}

/*
 * Validates each record as it is read, against its descriptor metadata. For a record with metadata
 * it first runs the session recorders, then the record validators of type
 * VALIDADOR_APOS_LEITURA_REGISTRO, where any inconsistency that is not an ADVERTENCIA marks the
 * record invalid. After those it runs the VALIDADOR_CAMPO validators of each field, whose findings
 * never change the record's validity. Every inconsistency found goes to the injected register.
 */
package br.gov.tordetra.vepxml.validador.observador.leitorarquivoescrituracao.validacao;

import java.util.List;

import com.google.inject.Inject;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosGravadorSessao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.ObsLeitorEscrituracaoAbstrato;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.registrar.IRegistrarInconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;

/**
 * Observador da leitura que executa, em cada registro lido, os validadores de registro e de campo do descritor.
 *
 * <p>Primeiro os gravadores de sessão do registro (IGravadorSessao), depois os validadores
 * VALIDADOR_APOS_LEITURA_REGISTRO do registro (IValidadorAoLerRegistro: um erro invalida o registro)
 * e, campo a campo, os VALIDADOR_CAMPO (IValidadorCampoConteudo: as inconsistências são registradas
 * sem invalidar o registro). Toda inconsistência vai para o controle de inconsistências.
 */
public class ObsValidacoesAoLerRegistro extends ObsLeitorEscrituracaoAbstrato {

	@Inject
	protected SessaoVep sessao;

	@Inject
	protected FabricaObjetosVep fabricaObjetos;

	@Inject
	protected IRegistrarInconsistencia controleRegistroErro;

	@Override
	public void registroLido(Registro registro) throws ExcecaoValidacao {
		// The non-record mark and records without metadata have nothing to validate.
		if (!registro.isRegistro() || registro.getMetadadosRegistro() == null) {
			return;
		}
		MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
		// Recorders run before any validator of this record, so what they store is already in the
		// session when those validators run.
		for (MetadadosGravadorSessao gravador : metadadosRegistro.getMetadadosGravadorSessao()) {
			((IGravadorSessao) fabricaObjetos.getInstancia(gravador)).gravarDadosNaSessao(registro);
		}
		for (MetadadosValidador metadadosValidador : metadadosRegistro.getValidadores(EnumTipoValidador.VALIDADOR_APOS_LEITURA_REGISTRO)) {
			IValidadorAoLerRegistro validador = (IValidadorAoLerRegistro) fabricaObjetos.getInstancia(metadadosValidador);
			List<Inconsistencia> inconsistencias = validador.validarRegistro(registro);
			// A null list means no findings.
			if (inconsistencias == null) {
				continue;
			}
			for (Inconsistencia inconsistencia : inconsistencias) {
				// Any type other than ADVERTENCIA invalidates, and the record stays invalid even
				// if later validators find nothing.
				if (inconsistencia.getTipo() != EnumTipoInconsistencia.ADVERTENCIA) {
					registro.setRegistroValido(false);
				}
				controleRegistroErro.adicionarInconsistencia(inconsistencia);
			}
		}
		List<MetadadosCampo> camposPrevistos = metadadosRegistro.getMetadadosCampos();
		List<Campo> camposLidos = registro.getCampos();
		// Only positions present in both lists are checked: with 5 expected and 3 read fields,
		// fields 0 to 2 are validated and the rest skipped.
		int quantidade = Math.min(camposPrevistos.size(), camposLidos.size());
		for (int i = 0; i < quantidade; i++) {
			for (MetadadosValidador metadadosValidador : camposPrevistos.get(i).getMetadadosValidadores()) {
				// Other validator types listed on the field are not run here.
				if (metadadosValidador.getTipoValidador() != EnumTipoValidador.VALIDADOR_CAMPO) {
					continue;
				}
				IValidadorCampoConteudo validador = (IValidadorCampoConteudo) fabricaObjetos.getInstancia(metadadosValidador);
				Resultado resultado = validador.validar(camposLidos.get(i), registro);
				// A Resultado that is not an Inconsistencia is treated as a pass and dropped.
				if (resultado instanceof Inconsistencia) {
					controleRegistroErro.adicionarInconsistencia((Inconsistencia) resultado);
				}
			}
		}
	}
}

package br.gov.tordetra.vepxml.validador.observador.leitorarquivoescrituracao.validacao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.inject.Inject;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.ObsLeitorEscrituracaoAbstrato;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.controles.IControleOcorrencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.registrar.IRegistrarInconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.impl.estrutura.ValidadorObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.validador.validadores.registro.impl.estrutura.ValidadorOcorrenciaRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.impl.estrutura.ValidadorQuantidadeCampos;
import br.gov.tordetra.vepxml.validador.validadores.registro.impl.estrutura.ValidadorTamanhoCampo;
import br.gov.tordetra.vepxml.validador.validadores.registro.impl.estrutura.ValidadorTipoCampo;

/**
 * Observador da leitura que executa, em cada registro lido, os validadores de estrutura (tipo, tamanho, obrigatoriedade).
 *
 * <p>Para cada registro: conta a ocorrência (IControleOcorrencia, e a ocorrência sob o mesmo pai,
 * publicada na sessão em "OcorrenciaDoRegistroParaSeuPai"); executa a quantidade de campos e, se ela
 * confere, o tipo, o tamanho e a obrigatoriedade dos campos; a ocorrência do registro; e os
 * validadores VALIDADOR_ESTRUTURA declarados para o registro (IValidadorEstruturaDoRegistro) e para
 * os campos (IValidadorCampoEstrutura). Um erro marca o registro como inválido (não é gravado); toda
 * inconsistência vai para o controle de inconsistências.
 */
public class ObsValidacoesEstruturaRegistro extends ObsLeitorEscrituracaoAbstrato {

	/** Chave, na sessão, da ocorrência do registro lido sob o seu pai. */
	public static final String OCORRENCIA_DO_REGISTRO_PARA_SEU_PAI = "OcorrenciaDoRegistroParaSeuPai";

	@Inject
	protected SessaoVep sessao;

	@Inject
	protected FabricaObjetosVep fabricaObjetos;

	@Inject
	protected IRegistrarInconsistencia controleRegistroErro;

	@Inject
	protected IControleOcorrencia controleOcorrencia;

	/** Ocorrências por tipo de registro e id do pai. */
	protected final Map<String, Long> ocorrenciasPorPai = new HashMap<String, Long>();

	@Override
	public void registroLido(Registro registro) throws ExcecaoValidacao {
		if (!registro.isRegistro() || registro.getMetadadosRegistro() == null) {
			return;
		}
		MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
		// The occurrence is counted before any validator runs, so the session already holds this
		// record's occurrence under its parent.
		contarOcorrencia(registro);

		List<Inconsistencia> quantidade = fabricaObjetos.getInstancia(ValidadorQuantidadeCampos.class).validarRegistro(registro);
		registrar(registro, quantidade);
		// Type, size and mandatory checks match fields by position, so they run only when the
		// field count is right. This list must not be null, unlike the ones passed to registrar.
		if (quantidade.isEmpty()) {
			registrar(registro, fabricaObjetos.getInstancia(ValidadorTipoCampo.class).validarRegistro(registro));
			registrar(registro, fabricaObjetos.getInstancia(ValidadorTamanhoCampo.class).validarRegistro(registro));
			registrar(registro, fabricaObjetos.getInstancia(ValidadorObrigatoriedadeCampo.class).validarRegistro(registro));
		}
		registrar(registro, fabricaObjetos.getInstancia(ValidadorOcorrenciaRegistro.class).validarRegistro(registro));

		for (MetadadosValidador metadadosValidador : metadadosRegistro.getValidadores(EnumTipoValidador.VALIDADOR_ESTRUTURA)) {
			Object validador = fabricaObjetos.getInstancia(metadadosValidador);
			// Declared copies of the validators run above are skipped, so they do not run twice
			// and report the same inconsistency twice.
			if (validador instanceof IValidadorEstruturaDoRegistro && !ehPadrao(validador)) {
				registrar(registro, ((IValidadorEstruturaDoRegistro) validador).validarRegistro(registro));
			}
		}

		List<MetadadosCampo> camposPrevistos = metadadosRegistro.getMetadadosCampos();
		List<Campo> camposLidos = registro.getCampos();
		// Only positions present in both the expected and the read fields are checked.
		int quantidadeCampos = Math.min(camposPrevistos.size(), camposLidos.size());
		for (int i = 0; i < quantidadeCampos; i++) {
			for (MetadadosValidador metadadosValidador : camposPrevistos.get(i).getMetadadosValidadores()) {
				if (metadadosValidador.getTipoValidador() != EnumTipoValidador.VALIDADOR_ESTRUTURA) {
					continue;
				}
				Object validador = fabricaObjetos.getInstancia(metadadosValidador);
				if (validador instanceof IValidadorCampoEstrutura) {
					Resultado resultado = ((IValidadorCampoEstrutura) validador).validar(camposLidos.get(i), registro);
					// A null result, or one that is not an Inconsistencia, means the field passed.
					if (resultado instanceof Inconsistencia) {
						registrar(registro, List.of((Inconsistencia) resultado));
					}
				}
			}
		}
	}

	/** Conta a ocorrência do registro no arquivo e sob o seu pai (publicada na sessão). */
	protected void contarOcorrencia(Registro registro) {
		if (controleOcorrencia != null) {
			controleOcorrencia.incrementaOcorrenciaRegistro(registro);
		}
		// The key is the record id, then "#", then the parent id, with 0 when there is no parent;
		// id C100 under parent 42 gives "C100#42". The map is never cleared, so counts grow for
		// this observer's lifetime, and the third C100 under 42 publishes 3.
		String chave = registro.getMetadadosRegistro().getId() + "#" + (registro.getIdPai() == null ? 0L : registro.getIdPai());
		Long ocorrencia = ocorrenciasPorPai.merge(chave, 1L, Long::sum);
		if (sessao != null) {
			sessao.putObjetoNaSessao(OCORRENCIA_DO_REGISTRO_PARA_SEU_PAI, ocorrencia);
		}
	}

	/** Registra as inconsistências; um erro invalida o registro. */
	protected void registrar(Registro registro, List<Inconsistencia> inconsistencias) throws ExcecaoValidacao {
		if (inconsistencias == null) {
			return;
		}
		for (Inconsistencia inconsistencia : inconsistencias) {
			// A warning is only recorded; any other type makes the record invalid.
			if (inconsistencia.getTipo() != EnumTipoInconsistencia.ADVERTENCIA) {
				registro.setRegistroValido(false);
			}
			controleRegistroErro.adicionarInconsistencia(inconsistencia);
		}
	}

	/** Os validadores que este observador já executa em todo registro não são repetidos quando declarados. */
	private static boolean ehPadrao(Object validador) {
		Class<?> c = validador.getClass();
		// The comparison is by exact class, so subclasses of these validators are not treated as
		// defaults and do run when declared.
		return c == ValidadorQuantidadeCampos.class || c == ValidadorTipoCampo.class || c == ValidadorTamanhoCampo.class
				|| c == ValidadorObrigatoriedadeCampo.class || c == ValidadorOcorrenciaRegistro.class;
	}

	/**
	 * Runs even for invalid records, so their structure problems are still reported.
	 */
	@Override
	public boolean executarComRegistroInvalido() {
		return true;
	}

	/**
	 * Also runs for records other than the expected one, so out-of-place records are still counted
	 * and checked.
	 */
	@Override
	public boolean executarComRegistroDiferenteEsperado() {
		return true;
	}
}

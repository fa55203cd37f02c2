package br.gov.tordetra.vepxml.validador.validadores.registro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.inject.Inject;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.controles.IControleOcorrencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;

/**
 * Base das regras declaradas no descritor. FabricaObjetosVep preenche os campos protegidos
 * (persistência, sessão, descritor, controle de ocorrências e a própria fábrica); a interface
 * implementada pela regra diz quando ela é chamada. Cada método tem aqui um padrão neutro, que a
 * regra sobrescreve conforme o papel que cumpre.
 */
public abstract class ValidadorAbstrato implements IValidador {

	/**
	 * Guice fills these fields after the constructor runs. They are null in a constructor and in
	 * an instance made with new.
	 */
	@Inject
	protected IPersistencia persistencia;

	@Inject
	protected SessaoVep sessao;

	@Inject
	protected DescritorEscrituracao descritor;

	@Inject
	protected IControleOcorrencia controleOcorrencia;

	@Inject
	protected FabricaObjetosVep fabricaObjetos;

	/** Parâmetros recebidos do descritor (parametrizar). */
	protected Map<String, Object> parametros = new HashMap<String, Object>();

	/** Validação ao ler o registro; sem regra própria, nada a apontar. */
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		// A new list on each call, so the caller may add to it.
		return new ArrayList<Inconsistencia>();
	}

	/** Validação global do tipo de registro, após a leitura de todos; sem regra própria, nada a apontar. */
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		return new ArrayList<Inconsistencia>();
	}

	/** Validação de um campo; sem regra própria, o campo é aceito. */
	public Resultado validar(Campo campo, Registro registro) {
		return new Sucesso();
	}

	/** Ids de outros campos cujos valores completam a mensagem; null se não há. */
	public String[] getOutrosCamposMsg() {
		return null;
	}

	/** A inconsistência apontada pela regra; sem mensagem própria, usa o nome da regra como id da mensagem. */
	protected Inconsistencia getInconsistencia(Registro registro) throws ExcecaoAcessoPersistencia {
		// The simple class name is the message id. Renaming a rule changes the message it reports.
		return FabricaInconsistencia.getSingleton().getErro(getClass().getSimpleName(), registro, null, null);
	}

	/** Como getInconsistencia(Registro), com o id do campo inconsistente. */
	protected Inconsistencia getInconsistencia(Registro registro, String idCampo) throws ExcecaoAcessoPersistencia {
		// A null record or field id gives an inconsistency with no field.
		Campo campo = registro == null || idCampo == null ? null : registro.getCampo(idCampo);
		return FabricaInconsistencia.getSingleton().getErro(getClass().getSimpleName(), registro, campo, null);
	}

	/** Como getInconsistencia(Registro), para o tipo de registro informado. */
	public Inconsistencia getInconsistencia(Registro registro, MetadadosRegistro metadadosRegistro) {
		Inconsistencia inconsistencia = FabricaInconsistencia.getSingleton().getErro(getClass().getSimpleName(), registro, null, null);
		if (metadadosRegistro != null) {
			// Overwrites the record name with the type id from the metadata.
			inconsistencia.setNomeRegistro(metadadosRegistro.getId());
		}
		return inconsistencia;
	}

	/** Obrigatoriedade do registro; sem regra própria, a declarada no descritor. */
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registro, MetadadosRegistro metadadosRegistro,
			Map<String, Object> parametros) {
		// Null metadata gives null.
		return metadadosRegistro == null ? null : metadadosRegistro.getTipoObrigatoriedade();
	}

	/** Geração de registros a partir do registro lido; uma regra que não gera registros não faz nada. */
	public void gerarRegistro(Registro registro) throws ExcecaoAcessoPersistencia {
		// não gera registros
	}

	/** Geração de registros após a leitura de todos; uma regra que não gera registros não faz nada. */
	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		// não gera registros
	}

	/** Guarda dados do registro na sessão; uma regra que não guarda dados não faz nada. */
	public void gravarDadosNaSessao(Registro registro) {
		// não guarda dados
	}

	/** Guarda os parâmetros declarados no descritor para a regra. */
	public void parametrizar(Map<String, Object> parametros) {
		// Null becomes an empty map so subclasses can read parametros without a null check. A
		// given map is kept by reference.
		this.parametros = parametros == null ? new HashMap<String, Object>() : parametros;
	}
}

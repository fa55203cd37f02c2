/*
 * Builds Inconsistencia objects of type ERRO or ADVERTENCIA for validation rules through one
 * shared instance. The public overloads take three shapes: a record and field, a parent record
 * that lacks a child, or a bare database id with a record type name. Each shape goes through
 * criar, criarPai or criarPorId, and all three start from nova, which sets the type, message id
 * and parameters. Only the message id and the parameters are stored.
 */
package br.gov.tordetra.vepxml.validador.resultado;

import java.util.ArrayList;
import java.util.List;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

/**
 * Monta as inconsistências das regras. O texto da mensagem não é guardado aqui: a inconsistência leva
 * o id da mensagem (identificador) e os parâmetros, e o relatório busca o texto no provedor de mensagens.
 */
public class FabricaInconsistencia {

	/**
	 * Created eagerly; the protected constructor allows subclasses, but getSingleton returns only
	 * this instance.
	 */
	private static final FabricaInconsistencia SINGLETON = new FabricaInconsistencia();

	protected FabricaInconsistencia() {
	}

	public static FabricaInconsistencia getSingleton() {
		return SINGLETON;
	}

	// ---- no registro e campo

	public Inconsistencia getErro(String idMsg, Registro registro, Campo campo, String valorEsperado) {
		// Overloads without parameters pass null, which leaves the parameter list unset rather
		// than empty.
		return criar(EnumTipoInconsistencia.ERRO, idMsg, registro, campo, valorEsperado, null);
	}

	public Inconsistencia getErro(String idMsg, Registro registro, Campo campo, String valorEsperado, List<String> parametros) {
		return criar(EnumTipoInconsistencia.ERRO, idMsg, registro, campo, valorEsperado, parametros);
	}

	public Inconsistencia getAdvertencia(String idMsg, Registro registro, Campo campo, String valorEsperado) {
		return criar(EnumTipoInconsistencia.ADVERTENCIA, idMsg, registro, campo, valorEsperado, null);
	}

	public Inconsistencia getAdvertencia(String idMsg, Registro registro, Campo campo, String valorEsperado, List<String> parametros) {
		return criar(EnumTipoInconsistencia.ADVERTENCIA, idMsg, registro, campo, valorEsperado, parametros);
	}

	// ---- registro filho ausente, apontado no registro pai

	public Inconsistencia getErroPai(String idMsg, Registro registroPai, String idRegistroFilho) {
		return criarPai(EnumTipoInconsistencia.ERRO, idMsg, registroPai, idRegistroFilho, null);
	}

	public Inconsistencia getErroPai(String idMsg, Registro registroPai, String idRegistroFilho, List<String> parametros) {
		return criarPai(EnumTipoInconsistencia.ERRO, idMsg, registroPai, idRegistroFilho, parametros);
	}

	public Inconsistencia getAdvertenciaPai(String idMsg, Registro registroPai, String idRegistroFilho) {
		return criarPai(EnumTipoInconsistencia.ADVERTENCIA, idMsg, registroPai, idRegistroFilho, null);
	}

	public Inconsistencia getAdvertenciaPai(String idMsg, Registro registroPai, String idRegistroFilho, List<String> parametros) {
		return criarPai(EnumTipoInconsistencia.ADVERTENCIA, idMsg, registroPai, idRegistroFilho, parametros);
	}

	// ---- só o id do registro no banco e o tipo de registro

	public Inconsistencia getErro(String idMsg, Long idRegistro, String nomeRegistro) {
		return criarPorId(EnumTipoInconsistencia.ERRO, idMsg, idRegistro, nomeRegistro, null);
	}

	public Inconsistencia getErro(String idMsg, Long idRegistro, String nomeRegistro, List<String> parametros) {
		return criarPorId(EnumTipoInconsistencia.ERRO, idMsg, idRegistro, nomeRegistro, parametros);
	}

	public Inconsistencia getAdvertencia(String idMsg, Long idRegistro, String nomeRegistro) {
		return criarPorId(EnumTipoInconsistencia.ADVERTENCIA, idMsg, idRegistro, nomeRegistro, null);
	}

	public Inconsistencia getAdvertencia(String idMsg, Long idRegistro, String nomeRegistro, List<String> parametros) {
		return criarPorId(EnumTipoInconsistencia.ADVERTENCIA, idMsg, idRegistro, nomeRegistro, parametros);
	}

	protected Inconsistencia criar(EnumTipoInconsistencia tipo, String idMsg, Registro registro, Campo campo,
			String valorEsperado, List<String> parametros) {
		Inconsistencia inconsistencia = nova(tipo, idMsg, parametros);
		preencherRegistro(inconsistencia, registro);
		// With a null field only the record data is filled, as for errors on the whole record.
		if (campo != null) {
			inconsistencia.setIdentificadorCampo(campo.getID());
			inconsistencia.setValorCampo(campo.getValor());
		}
		inconsistencia.setValorEsperado(valorEsperado);
		return inconsistencia;
	}

	protected Inconsistencia criarPai(EnumTipoInconsistencia tipo, String idMsg, Registro registroPai,
			String idRegistroFilho, List<String> parametros) {
		Inconsistencia inconsistencia = nova(tipo, idMsg, parametros);
		// preencherRegistro puts the parent's type in nomeRegistro; it is then replaced by the
		// child's type id, so the error names the missing child type while idRegistro and
		// linhaArquivo remain the parent's.
		preencherRegistro(inconsistencia, registroPai);
		if (registroPai != null) {
			// The parent's own id replaces the idPai stored by preencherRegistro, so idRegistroPai
			// points at the record that lacks the child.
			inconsistencia.setIdRegistroPai(registroPai.getId());
		}
		inconsistencia.setNomeRegistro(idRegistroFilho);
		return inconsistencia;
	}

	protected Inconsistencia criarPorId(EnumTipoInconsistencia tipo, String idMsg, Long idRegistro, String nomeRegistro,
			List<String> parametros) {
		Inconsistencia inconsistencia = nova(tipo, idMsg, parametros);
		// With no Registro, the line number, raw line, field and parent id all stay null.
		inconsistencia.setIdRegistro(idRegistro);
		inconsistencia.setNomeRegistro(nomeRegistro);
		return inconsistencia;
	}

	private Inconsistencia nova(EnumTipoInconsistencia tipo, String idMsg, List<String> parametros) {
		Inconsistencia inconsistencia = new Inconsistencia();
		inconsistencia.setTipo(tipo);
		inconsistencia.setIdentificador(idMsg);
		if (parametros != null) {
			// The caller's list is copied into a new ArrayList, so later changes to it do not
			// alter the inconsistency.
			inconsistencia.setParametrosMensagem(new ArrayList<String>(parametros));
		}
		return inconsistencia;
	}

	private void preencherRegistro(Inconsistencia inconsistencia, Registro registro) {
		if (registro == null) {
			return;
		}
		if (registro.getMetadadosRegistro() != null) {
			inconsistencia.setNomeRegistro(registro.getMetadadosRegistro().getId());
		}
		inconsistencia.setIdRegistro(registro.getId());
		inconsistencia.setIdRegistroPai(registro.getIdPai());
		// A line number of zero or less means unknown and leaves linhaArquivo null.
		if (registro.getNumeroLinhaArquivo() > 0) {
			inconsistencia.setLinhaArquivo(registro.getNumeroLinhaArquivo());
		}
		String linha = registro.getLinhaLida();
		// Without the line as read, the text of the record's toString is stored instead.
		inconsistencia.setValorRegistro(linha != null ? linha : registro.toString());
	}
}

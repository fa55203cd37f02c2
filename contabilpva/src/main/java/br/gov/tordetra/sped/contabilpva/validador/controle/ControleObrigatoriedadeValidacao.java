package br.gov.tordetra.sped.contabilpva.validador.controle;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.IControleHierarquia;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.Itera;
import br.gov.tordetra.vepxml.validador.controles.IControleObrigatoriedade;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.registrar.IRegistrarInconsistencia;

import com.google.inject.Inject;

/**
 * Controla a verificação de obrigatoriedade em registros lidos e esperados.
 */
public class ControleObrigatoriedadeValidacao implements IControleObrigatoriedade{
	
	@Inject
	protected IControleHierarquia controleHierarquia;
	
	@Inject
	protected IGerenteObrigatoriedade gerenteObrigatoriedade;
	
	@Inject
	protected IRegistrarInconsistencia controleRegistroInconsistencia;
		
	/**
	 * Executa a validação de obrigatoriedade
	 */
	@Override
	public Itera executaValidacaoObrigatoriedade(Registro registro, Long ocorrencia, Long idRegistroPaiEsperado) throws ExcecaoValidacao {
		
		// Mandatoriness here comes from the manager, with no import-specific rule and no special
		// case for block opening and closing records.
		MetadadosRegistro metaDadoEsperadoAtual = controleHierarquia.getMetadadosAtualRegistroEsperado();
		EnumTipoObrigatoriedadeRegistro obrigatoriedadeRegistroEsperado = gerenteObrigatoriedade.getObrigatoriedadeRegistro(registro, metaDadoEsperadoAtual, null);
		String idRegistroEsperado = metaDadoEsperadoAtual.getId();
		registro.setRegistroIgualEsperado(false);
		
		String idRegistroLido = null;
		// A line that is not a record has no id, so it can never match and falls through to the
		// mandatory check.
		if (registro.isRegistro()) {
			idRegistroLido = registro.getMetadadosRegistro().getId();
		}
		
		// se o registro esperado for igual ao registro lido
		if (registro.isRegistro() && idRegistroLido != null && idRegistroLido.equals(idRegistroEsperado)) {
			if (obrigatoriedadeRegistroEsperado == EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR) {
				idRegistroEsperado = null;// registro se encontra no lugar certo, porem esta tbm presente onde nao deve estar

				String mensagem = null;
				if (registro.getMetadadosRegistro().getMetadadoObrigatoriedade() != null) {
					mensagem = registro.getMetadadosRegistro().getMetadadoObrigatoriedade().getIdMsgNaoDeveExistir();
				}
				if (mensagem == null || mensagem.equals("")) {
					mensagem = MensagensValidador.MSG_REGISTRO_NAO_SE_APLICA.name();
				}
				Inconsistencia erroNaoDeveSerInformado = criarInconsistencia(mensagem, idRegistroLido, idRegistroEsperado, registro);
				controleRegistroInconsistencia.adicionarInconsistencia(erroNaoDeveSerInformado);
			}
			registro.setRegistroIgualEsperado(true);
			return Itera.ARQUIVO;
		}
		
		// se o registro é obrigatorio
		if(obrigatoriedadeRegistroEsperado == EnumTipoObrigatoriedadeRegistro.OBRIGATORIO) {
			// An already seen mandatory record is taken as finished repeating; no error.
			if (ocorrencia > 0) {
				return Itera.XML;
			}
			
			String mensagem = null;
			if (metaDadoEsperadoAtual.getMetadadoObrigatoriedade() != null) {
				mensagem = metaDadoEsperadoAtual.getMetadadoObrigatoriedade().getIdMsgObrigatorio();
			}
			
			if (mensagem == null || mensagem.equals("")) {
				mensagem = MensagensValidador.MSG_ERRO_REGISTRO_OBRIGATORIO.name();
			}
			// The missing record is reported against the expected parent id rather than the read
			// record.
			Inconsistencia erroObrigatoriedade = criarInconsistencia(mensagem, idRegistroPaiEsperado, idRegistroEsperado);
			controleRegistroInconsistencia.adicionarInconsistencia(erroObrigatoriedade);
			return Itera.XML;
		}
		
		// Optional or non-matching records always advance the expected list and never the file.
		return Itera.XML;
	}
	
	/**
	 * Cria a inconsistência informada segundo o modelo construido.
	 * @param mensagem, mensagem de inconsistencia
	 * @param idRegistroLido, identificacao do registro sendo lido
	 * @param idRegistroEsperado, identificacao do registro esperado
	 * @param registro, regitsro onde foi ecnontrada a inconsistencia
	 * @return inconsistencia
	 */
	protected Inconsistencia criarInconsistencia(String mensagem, String idRegistroLido, String idRegistroEsperado, Registro registro) {
		// A message id from the manager's modifier overrides the message passed in.
		String idMsg = gerenteObrigatoriedade.getIdMsgModificadorObrigatoriedade();
		if (idMsg == null){
			idMsg = mensagem;
		}
		
		Campo campo = null;
		if (idRegistroLido != null) {
			campo = registro.getCampo(0);
		}
		
		// Se o campo é nulo, a inconsistencia deve receber o Id do registro esperado
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, idRegistroEsperado);
	}
	
	/**
	 * Cria a inconsistência informada segundo o modelo construido.
	 * @param mensagem, mensagem de inconsistencia
	 * @param idRegistroPai, registro pai do registro esperado
	 * @param nomeRegistro, identificacao do registro esperado
	 * @return inconsistencia
	 */
	protected Inconsistencia criarInconsistencia(String mensagem, Long idRegistroPai, String nomeRegistro) {
		
		String idMsg = gerenteObrigatoriedade.getIdMsgModificadorObrigatoriedade();
		if (idMsg == null){
			idMsg = mensagem;
		}
		
		return FabricaInconsistencia.getSingleton().getErro(idMsg, idRegistroPai, nomeRegistro);
	}
	
}

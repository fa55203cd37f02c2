package br.gov.tordetra.sped.contabilpva.validador.controle;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObrigatoriedade;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.IControleHierarquia;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.Itera;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.controles.IControleObrigatoriedade;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.registrar.IRegistrarInconsistencia;

import com.google.inject.Inject;

/**
 * Controla a verificação de obrigatoriedade em registros lidos e esperados.
 */
public class ControleObrigatoriedadeImportacao implements IControleObrigatoriedade{
		
	@Inject
	protected SessaoVep sessao;
	
	@Inject
	protected DescritorEscrituracao descritor;
	
	@Inject
	protected IRegistrarInconsistencia controleRegistroInconsistencia;
	
	@Inject
	protected IControleHierarquia controleHierarquia;
	
	@Inject
	protected FabricaObjetosVep fabricaObjetos;
	
	/**
	 * Executa a validação de obrigatoriedade
	 */
	@Override
	public Itera executaValidacaoObrigatoriedade(
			Registro registro, Long ocorrencia, Long idRegistroPaiEsperado)
					throws ExcecaoValidacao {
				
		// Compares the record just read with the record the hierarchy expects now and returns
		// whether to advance the file (ARQUIVO) or the expected-record list (XML).
		MetadadosRegistro metaDadoEsperadoAtual = controleHierarquia.getMetadadosAtualRegistroEsperado();
		String idRegistroEsperado = metaDadoEsperadoAtual.getId();
		registro.setRegistroIgualEsperado(false);
		
		// A record counts as mandatory only when the session does not ignore import mandatoriness
		// and its metadata carries the obrigatorioimportacao key; otherwise OBRIGATORIO falls back
		// to optional.
		EnumTipoObrigatoriedadeRegistro tipoObrigatoriedadeEsperada = EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		if (isObrigatorioImportacao(metaDadoEsperadoAtual) 
				&& metaDadoEsperadoAtual.getTipoObrigatoriedade() == EnumTipoObrigatoriedadeRegistro.OBRIGATORIO) {
			tipoObrigatoriedadeEsperada = EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		} else if (EnumTipoObrigatoriedadeRegistro.FACULTATIVO_COM_CLASSE.equals(metaDadoEsperadoAtual.getTipoObrigatoriedade())) {
			MetadadosObrigatoriedade metadadosObrigatoriedade = metaDadoEsperadoAtual.getMetadadoObrigatoriedade();
			// FACULTATIVO_COM_CLASSE delegates to a class built from the metadata, which may make
			// it mandatory (subject to the import rule) or forbidden.
			IObrigatoriedade obrigatoriedade = (IObrigatoriedade) fabricaObjetos.getInstancia(metadadosObrigatoriedade);
			obrigatoriedade.getObrigatoriedade(registro, metaDadoEsperadoAtual, null);
			
			switch (obrigatoriedade.getObrigatoriedade(registro, metaDadoEsperadoAtual, null)) {
				case OBRIGATORIO:
					tipoObrigatoriedadeEsperada = isObrigatorioImportacao(metaDadoEsperadoAtual) ? EnumTipoObrigatoriedadeRegistro.OBRIGATORIO : tipoObrigatoriedadeEsperada;
					break;
				
				case NAO_DEVE_EXISTIR:
					tipoObrigatoriedadeEsperada = EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
					break;
				
				default:
					break;
				}
		} 

		// registro lido nao reconhecido como registro
		if (!registro.isRegistro()) {
			
			// A non-record with no line is end of file; expected records are still walked by
			// returning XML so missing mandatory ones get reported.
			if (registro.getLinhaLida() == null) { // linha null significa fim de arquivo

				// At end of file, a missing mandatory opening (001) or closing (990) record of a
				// block gets no error here.
				if ((tipoObrigatoriedadeEsperada == EnumTipoObrigatoriedadeRegistro.OBRIGATORIO) && (ocorrencia == 0)
						&& ((idRegistroEsperado.endsWith("001"))||(idRegistroEsperado.endsWith("990")))){ // nao tem erro de abertura ou encerramento		
					
				} else if ((tipoObrigatoriedadeEsperada == EnumTipoObrigatoriedadeRegistro.OBRIGATORIO) && (ocorrencia == 0)){ //registro Obrigatório não informado.			
					EnumTipoInconsistencia tipoInconsistencia = EnumTipoInconsistencia.ERRO;	
					String mensagem = MensagensValidador.MSG_ERRO_REGISTRO_OBRIGATORIO.name();
					Inconsistencia erroObrigatoriedade = criarInconsistencia(tipoInconsistencia, mensagem, null, idRegistroEsperado, registro);
					controleRegistroInconsistencia.adicionarInconsistencia(erroObrigatoriedade);	
				}
				// segue analisando os proximos registros esperados
				return Itera.XML;	
			}
	
			// linha lida que nao corresponde a nenhum registro: estrutura invalida
			EnumTipoInconsistencia tipoInconsistencia = EnumTipoInconsistencia.ERRO;
			String mensagem = MensagensValidador.MSG_ERRO_REGISTRO_ESTRUTURA_INVALIDA.name();
			Inconsistencia erroEstruturaInvalida = criarInconsistencia(tipoInconsistencia, mensagem, null, idRegistroEsperado, registro);
			controleRegistroInconsistencia.adicionarInconsistencia(erroEstruturaInvalida);	
			// An unrecognised line is reported once and skipped by advancing the file, leaving the
			// expected record in place.
			return Itera.ARQUIVO;
		}

		MetadadosRegistro metaDadoRegistroLido = registro.getMetadadosRegistro();
		String idRegistroLido = registro.getMetadadosRegistro().getId();

		// se o registro esperado for igual ao registro lido	
		if (idRegistroLido.equals(idRegistroEsperado)) {

			if (tipoObrigatoriedadeEsperada == EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR) {
				// Clearing the expected id makes the inconsistency refer to the read record only.
				idRegistroEsperado = null;// registro se encontra no lugar certo, porem esta tbm presente onde nao deve estar
				//Inconsistencia encontrada
				EnumTipoInconsistencia tipoInconsistencia = EnumTipoInconsistencia.ERRO;
				String mensagem = null;
				if (registro.getMetadadosRegistro().getMetadadoObrigatoriedade() != null) {
					mensagem = registro.getMetadadosRegistro().getMetadadoObrigatoriedade().getIdMsgNaoDeveExistir();
				}
				// Falls back to the generic message when the metadata gives none or an empty one.
				if (mensagem == null || mensagem.equals("")) {
					mensagem = MensagensValidador.MSG_REGISTRO_NAO_SE_APLICA.name();
				}
				Inconsistencia erroNaoDeveSerInformado = criarInconsistencia(tipoInconsistencia, mensagem, idRegistroLido, idRegistroEsperado, registro);
				controleRegistroInconsistencia.adicionarInconsistencia(erroNaoDeveSerInformado);					
				}
			// Set even when the record was reported as not allowed, because it still matches the
			// expected position.
			registro.setRegistroIgualEsperado(true);
			//proximo registro XML
			return Itera.ARQUIVO;
			}			
		else { // se o registro esperado nao for igual ao registro lido deve possuir erro referente a hierarquia ou obrigatoriedade. Obs. Pode nem possuir erro referente a hierarquia, mas deve possuir referente a obrigatoriedade.
			
			// se o registro é obrigatorio, não está presente no arquivo e não é de abertura / fechamento
			if(tipoObrigatoriedadeEsperada == EnumTipoObrigatoriedadeRegistro.OBRIGATORIO && !((idRegistroEsperado.endsWith("001"))||(idRegistroEsperado.endsWith("990")))){
				// A mandatory record already seen at least once is treated as a repeating record
				// that has ended; move on without error.
				if (ocorrencia > 0) {
					// o registro esperado ja ocorreu pelo menos uma vez, entao provavelmente os mesmos sao repetitivos e devem ser lidos normalmente
					return Itera.XML;
				}
				
				// registro lido eh anterior ao esperado sem ser seu ascendente, ou registro esperado eh ascendente do lido
				if((metaDadoRegistroLido.isAnterior(metaDadoEsperadoAtual) && !metaDadoRegistroLido.isAscendente(metaDadoEsperadoAtual)) || // registro em posicao incorreta situacao normal
						(metaDadoEsperadoAtual.isAscendente(metaDadoRegistroLido))){ 
					EnumTipoInconsistencia tipoInconsistencia = EnumTipoInconsistencia.ERRO;
					String mensagem = MensagensValidador.MSG_HIERARQUIA_ARQUIVO.name();
					Inconsistencia erroHierarquia = criarInconsistencia(tipoInconsistencia, mensagem, idRegistroLido, idRegistroEsperado, registro);
					controleRegistroInconsistencia.adicionarInconsistencia(erroHierarquia);
					
					tipoInconsistencia = EnumTipoInconsistencia.ERRO;
					mensagem = getMsgObrigatorio(metaDadoEsperadoAtual);
					Inconsistencia erroObrigatoriedade = criarInconsistencia(tipoInconsistencia, mensagem, idRegistroLido, idRegistroEsperado, registro);
					controleRegistroInconsistencia.adicionarInconsistencia(erroObrigatoriedade);
					
					return Itera.ARQUIVO;
				} else {	// Registro obrigatorio esperado, nao existe no arquivo
					EnumTipoInconsistencia tipoInconsistencia = EnumTipoInconsistencia.ERRO;
					String mensagem = getMsgObrigatorio(metaDadoEsperadoAtual);
					Inconsistencia erroObrigatoriedade = criarInconsistencia(tipoInconsistencia, mensagem, idRegistroLido, idRegistroEsperado, registro);
					controleRegistroInconsistencia.adicionarInconsistencia(erroObrigatoriedade);	
					
					//proximo registro esperado no XML
					return Itera.XML;
				}
			}
			else { 
				//registro é facultativo e não está presente no arquivo.
				if (ocorrencia > 0) {
					// o registro esperado ja ocorreu pelo menos uma vez, entao provavelmente os mesmos sao repetitivos e devem ser lidos normalmente
					return Itera.XML;
				}
				// For an optional expected record only the out-of-place case is an error; a later
				// record just advances the expected list.
				if((metaDadoRegistroLido.isAnterior(metaDadoEsperadoAtual) && !metaDadoRegistroLido.isAscendente(metaDadoEsperadoAtual)) || // registro em posicao incorreta situacao normal
						(metaDadoEsperadoAtual.isAscendente(metaDadoRegistroLido))){ 
					
					EnumTipoInconsistencia tipoInconsistencia = EnumTipoInconsistencia.ERRO;
					String mensagem = MensagensValidador.MSG_HIERARQUIA_ARQUIVO.name();
					Inconsistencia erroHierarquia = criarInconsistencia(tipoInconsistencia, mensagem, idRegistroLido, idRegistroEsperado, registro);
					controleRegistroInconsistencia.adicionarInconsistencia(erroHierarquia);
					return Itera.ARQUIVO;
				} else {	
					// Registro Facultativo ou posterior ao esperado.
				return Itera.XML;
				} 
			}
		}
	}
	
	/**
	 * Matches ids by suffix, so any id ending in 001 or 990 counts as a block opening or closing.
	 */
	protected boolean isRegistroEsperadoDeAberturaOuFechamentoDeBloco(String idRegistroEsperado){
		return idRegistroEsperado.endsWith("001"/*Registro de Abertura do Bloco*/) || 
				idRegistroEsperado.endsWith("990"/*Registro de Encerramento do Bloco*/);
	}

	protected String getMsgObrigatorio(MetadadosRegistro metadadoRegistroEsperado) {
		String mensagem = null;
		if (metadadoRegistroEsperado.getMetadadoObrigatoriedade() != null){
			mensagem = metadadoRegistroEsperado.getMetadadoObrigatoriedade().getIdMsgObrigatorio();
		}		
		if (mensagem == null || mensagem.equals("")){
			mensagem = MensagensValidador.MSG_ERRO_REGISTRO_OBRIGATORIO.name();
		}
		return mensagem;
	}

	/**
	 * Any value stored under IGNORAR_OBRIGATORIO_IMPORTACAO, even false, turns the import rule
	 * off.
	 */
	protected boolean isObrigatorioImportacao(MetadadosRegistro metadadosRegistro) {
		Boolean ignorar = (Boolean) sessao.getObjetoNaSessao("IGNORAR_OBRIGATORIO_IMPORTACAO");
		if (ignorar != null) {
			return false;
		}
		
 		if (metadadosRegistro.getOutros() == null)
			return false;
		
		return metadadosRegistro.getOutros().containsKey("obrigatorioimportacao");
	}

	/**
	 * Cria a inconsistência informada segundo o modelo construido.
	 * @param tipoInconsistencia, tipo de inconsistencia
	 * @param mensagem, mensagem de inconsistencia
	 * @param idRegistroLido, identificacao do registro sendo lido
	 * @param idRegistroEsperado, identificacao do registro esperado
	 * @param registro, regitsro onde foi ecnontrada a inconsistencia
	 * @return inconsistencia
	 */
	protected Inconsistencia criarInconsistencia(EnumTipoInconsistencia tipoInconsistencia, String mensagem, String idRegistroLido, String idRegistroEsperado, Registro registro) {

		String idMsg = mensagem;
		Campo campo = null;
		// With a read id the error points at the record's first field; without one, the expected
		// id identifies it.
		if (idRegistroLido != null) {
			campo = registro.getCampo(0);
		}

		// Se o campo é nulo, a inconsistencia deve receber o Id do registro esperado
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, idRegistroEsperado);
	}
}

package br.gov.tordetra.sped.irpjpva.validador.util;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaRegistro;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaRegras;
import br.gov.tordetra.comum.nucleo.controle.insercaolote.ControleInsercaoLoteRegistrosEspecificados;
import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumFormatoCampoTabelaDinamicaRegistro;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumTipoCampoTabelaDinamicaRegras;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumTipoRegistroDinamico;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.DadosTabelaPerfil;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.EnumTabelasExternas;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.ModificadorTipo;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.validador.controles.IControleInsercaoLote;
import br.gov.tordetra.vepxml.validador.controles.IControleOcorrencia;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Métodos utilitários de validação reunidos em uma única classe.
 */
public class UtilValidacao {
	
	/**
	 * Método utilizado para verificar se deve ser utilizado o ano de escrituração para acessar as versões atuais de tabelas.
	 * A partir de 2026 o ano de escrituração é sempre utilizado; a partir de 2022, apenas para tabelas da forma L/P/S/U..._B.
	 * 
	 * @param nomeTabela
	 * @param anoEscrituracao
	 * @param leiaute
	 * @return boolean
	 */
	public static boolean usarAnoEscrituracao(String nomeTabela, int anoEscrituracao, int leiaute) {
		//A partir de 2026 todas as tabelas consideram o ano de escrituração
		if (anoEscrituracao >= 2026) {
			return true;
		}
		//A partir de 2022 as tabelas L/P/S/U terminadas em _B ou _B_REGRAS consideram o ano de escrituração
		else if (anoEscrituracao >= 2022
				&& 	(nomeTabela.toUpperCase().startsWith("L") || nomeTabela.toUpperCase().startsWith("P") || nomeTabela.toUpperCase().startsWith("S") || nomeTabela.toUpperCase().startsWith("U"))
					&& (nomeTabela.toUpperCase().endsWith("_B") || nomeTabela.toUpperCase().endsWith("_B_REGRAS"))) {
			return true;
		}
		return false;
	}
	
	/**Método retorna as regras de negócio da TABELA_DINAMICA_Xnnnn .
	 * 
	 * @param codigo - Código que identificará o campo do registro dinâmico.
	 * @return ModificadorTipo - Contendo as regras de validação.
	 */
	public static ModificadorTipo obterModificadorTipo(String codigo, DescritorEscrituracao descritor, MetadadosRegistro metadadosRegistro, MetadadosCampo metadadosCampo, SessaoVep sessao, FabricaObjetosVep fabricaObjetos, IPersistencia persistencia){
		if (!metadadosCampo.isDefinicaoExterna()) {
			return null;
		}
		ItemTabelaDinamicaRegistro itemDados = null;
		ItemTabelaDinamicaRegras itemRegras = null;
		TabelaExterna tabelaDados = obterTabelaExternaDados(descritor, metadadosRegistro, metadadosCampo, sessao, fabricaObjetos, persistencia);
		TabelaExterna tabelaRegras = obterTabelaExternaRegras(descritor, metadadosRegistro, metadadosCampo, sessao, fabricaObjetos, persistencia);
		//Cada item tem informações Tais como: Código, descrição e formato, entre outros
		
		if (tabelaDados != null) {
			//Seta itemDados de acordo coma tabela de dados a partir do código informado.
			itemDados = (ItemTabelaDinamicaRegistro) tabelaDados.getItem(codigo);
			//Se não achar o item na tabela de dados não existe código permitido.
			if (itemDados == null) {
				return null;
			}
			//Verifica se tem regra para validar esse item.
			List<IItemDataSourceComValidade> listaItensRegras = tabelaRegras == null ? null : tabelaRegras.getListaItens();
			if (listaItensRegras != null && !listaItensRegras.isEmpty()) {
				int i = 0;
				//TODO Verificar PK da tabela de regras para pesquisa.
				do{
				  // Rules are matched by scanning the whole list; the first item whose type is
				  // AJUSTE and whose key equals the data item's code wins, so duplicates after it
				  // are ignored.
				  itemRegras = (ItemTabelaDinamicaRegras) listaItensRegras.get(i);
				  //Faz a iteração até achar o item_regras cujo tipo dele seja igualado a AJUSTE e cuja chave seja igualada ao item_dados.
				  i++;
				} while (i < listaItensRegras.size() && (!itemRegras.getTipo().equals(EnumTipoCampoTabelaDinamicaRegras.AJUSTE.getCodigo()) || !itemRegras.getChave().equals(itemDados.getCodigo())));
				// The do-while exits either on a match or after checking the last item, so this
				// re-test tells the two apart; without it the last rule examined would be kept
				// even when it matches nothing.
				if (!itemRegras.getTipo().equals(EnumTipoCampoTabelaDinamicaRegras.AJUSTE.getCodigo()) || !itemRegras.getChave().equals(itemDados.getCodigo())) {
					//Nenhum item da tabela de regras corresponde ao item de dados, portanto não possui regras.
					itemRegras = null;
				}
			}
		} else {
			return null;
		}
		EnumTipoCampo tipo = null;
		String formato = itemDados.getFormato();
		//Depois de ter checado se o item existe e se tem regras, vê-se por onde começar.
		switch (formato) {
			case "T":  
				tipo = EnumTipoCampo.CARACTER;
				break;
			case "D":
				tipo = EnumTipoCampo.DATA;
				break;
			case "TD":
				tipo = EnumTipoCampo.CARACTER;
				break;
			case "LD":
				tipo = EnumTipoCampo.CARACTER;
				break;
			case "NS":
				tipo = EnumTipoCampo.NUMERICO_COM_SINAL;
				break;
			case "N":
				tipo = EnumTipoCampo.NUMERICO;
				break;
			default:
				break;
		}
		//Adiciona algumas informações no campo inicialmente.
		int tamanho = 0;
		boolean tamanhoFixo = false;
		boolean obrigatorio = false;
		switch (formato) {
			case "T":
				tamanho = 50;
				break;
			case "TD":
				tamanho = 50;
				break;
			case "LD":
				tamanho = 50;
				break;
			case "NS":
				tamanho = EnumTipoCampo.TAMANHO_DEFAULT_CAMPO_NUMERICO;
				break;
			case "N":
				tamanho = EnumTipoCampo.TAMANHO_DEFAULT_CAMPO_NUMERICO;
				break;
			default:
				break;
		}
		//Se achou a tabela de regras e o encontrou o item nela, então recebe suas fórmulas.
		String formula = itemRegras == null ? "" : itemRegras.getFormula();
		String mascara = null;
		String ordemValores = null;
		LinkedHashMap<String, String> valores = null;
		// Numeric formats default to 2 decimals and every other format to 0, unless the formula
		// sets "decimais".
		int decimais = 0;
		if(tipo == EnumTipoCampo.NUMERICO || tipo == EnumTipoCampo.NUMERICO_COM_SINAL) {
			decimais = 2;
		}
		//Se há uma fórmula para checar então
		if (formula != null && !formula.isEmpty()) {
			//De acordo com o formato o item pode assumir uma fórmula diferente das demais
			if (formato.equals(EnumFormatoCampoTabelaDinamicaRegistro.TD.getCodigo())) {
				// For TD the part after the first ';' is the sort order, kept only when it is
				// exactly "codigo" or "descricao"; for "X;descricao" ordemValores becomes
				// "descricao". A trailing ';' leaves it null.
				int i = formula.indexOf(';');
				if (i != -1 && i + 1 != formula.length()) {
					String ordem = formula.substring(i + 1);
					if (ordem.equals("codigo") || ordem.equals("descricao")) {
						ordemValores = ordem;
					}
				}
				// The part of the formula before the first ';' is passed as the table name;
				// if no table matches, valores stays null.
				TabelaExterna tabela = EnumTabelasExternas.getTabelaExterna(i != -1 ? formula.substring(0, i) : formula);
				if (tabela != null) {
					// LinkedHashMap keeps the list order of the source table; a repeated code
					// keeps its first position but takes the last description.
					valores = new LinkedHashMap<>();
					for (IItemDataSourceComValidade itemTabela : tabela.getListaItens()) {
						valores.put(itemTabela.getCodigo(), itemTabela.getDescricao());
					}
				}
			} else if (formato.equals(EnumFormatoCampoTabelaDinamicaRegistro.LD.getCodigo())) {
				valores = new LinkedHashMap<>();
				//Formato da fórmula: codigo=descricao;codigo2=descricao2;codigo3=descricao3
				String []tokens = UtilString.converterTokensParaArray(new StringTokenizer(formula, ";"));
				for (String token : tokens) {
					int i = token.indexOf('=');
					if (i != -1) {
						String id = token.substring(0, i);
						String valor = token.substring(i + 1);
						valores.put(id, valor); 
					}
						
				}
			}else {
				//Caso comum: propriedade=valor;propriedade2=valor2 (obrigatorio, tamanho, tamanhofixo, decimais, mascara).
				String []tokens = UtilString.converterTokensParaArray(new StringTokenizer(formula, ";"));
				for (String token : tokens) {
					int i = token.indexOf('=');
					if (i != -1) {
						// Only property names are lowercased; the values for "obrigatorio" and
						// "tamanhofixo" count as true only for "s" or "S".
						String id = token.substring(0, i).toLowerCase();
						String valor = token.substring(i + 1);
						switch (id) {
							case "obrigatorio":
								obrigatorio = valor.toLowerCase().equals("s");
								break;
							case "tamanho":
								// A non-numeric tamanho or decimais throws NumberFormatException
								// out of this method.
								tamanho = Integer.valueOf(valor);
								break;
							case "tamanhofixo":
								tamanhoFixo = valor.toLowerCase().equals("s");
								break;
							case "decimais":
								decimais = Integer.valueOf(valor);
								break;
							case "mascara":
								mascara = valor;
								break;
							default:
								break;
						}
					}
				}
			}
		}
		//Se o tipo não estiver nenhum dos que foi verificado então nulo é retornado.
		if ( tipo != null ) {
			return new ModificadorTipo(tipo, obrigatorio, tamanho, decimais, tamanhoFixo, mascara, valores, ordemValores, itemDados.getFormato());
		}
		return null;
	}
	
	private static TabelaExterna obterTabelaExternaDados(DescritorEscrituracao descritor, MetadadosRegistro metadadosRegistro, MetadadosCampo metadadosCampo, SessaoVep sessao, FabricaObjetosVep fabricaObjetos, IPersistencia persistencia) {
		return obterTabelaExterna(descritor, metadadosRegistro, metadadosCampo, sessao, fabricaObjetos, persistencia, false);
	}
	
	private static TabelaExterna obterTabelaExternaRegras(DescritorEscrituracao descritor, MetadadosRegistro metadadosRegistro, MetadadosCampo metadadosCampo, SessaoVep sessao, FabricaObjetosVep fabricaObjetos, IPersistencia persistencia) {
		return obterTabelaExterna(descritor, metadadosRegistro, metadadosCampo, sessao, fabricaObjetos, persistencia, true);
	}
	
	private static TabelaExterna obterTabelaExterna(DescritorEscrituracao descritor, MetadadosRegistro metadadosRegistro, MetadadosCampo metadadosCampo, SessaoVep sessao, FabricaObjetosVep fabricaObjetos, IPersistencia persistencia, boolean isRegras) {
		// Only the field with id "VALOR" is backed by a dynamic table; any other field gets no
		// table and so no modifier.
		if (!metadadosCampo.getId().equals("VALOR")) {
			return null;
		}
		// The "dinamico" entry of the record metadata must be a String array whose first element
		// is the dynamic type code.
		EnumTipoRegistroDinamico tipoRegistroDinamico = EnumTipoRegistroDinamico.getEnumTipoRegistroDinamicoPeloCodigo(((String[]) metadadosRegistro.getOutros().get("dinamico"))[0]);
		if (tipoRegistroDinamico == EnumTipoRegistroDinamico.COMUM) {
			// Data and rules tables share a name and differ only by the "_REGRAS" suffix, e.g.
			// TABELA_DINAMICA_X + "_REGRAS".
			String sufixo = isRegras ? "_REGRAS" : "";
			return ((TabelaExterna) fabricaObjetos.getInstanciaPorId("TABELA_DINAMICA_"+ metadadosRegistro.getId()+ sufixo));
		} else if ( tipoRegistroDinamico == EnumTipoRegistroDinamico.COMUM_PERFIL ) {
			try {
				String nomeRegistro = metadadosRegistro.getId();
				String identificador = "";  //Tipo de Contribuinte ou Método
				if ( nomeRegistro.equals("N630")) {
					// Record 0010 is read from persistence once with id 1 and cached in the
					// session, so later calls reuse it.
					Registro reg0010 = (Registro)sessao.getObjetoNaSessao("Registro0010");
					if ( reg0010 == null ) {
						reg0010 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0010"), 1l);
						sessao.putObjetoNaSessao("Registro0010", reg0010);
					}
					identificador = reg0010.getCampo("COD_QUALIF_PJ").getValor();		
					// The profile chosen by the qualification code or method selects which table
					// variant applies to this record.
					String perfil = DadosTabelaPerfil.obterPerfil(nomeRegistro, identificador);
					if (isRegras) {
						return DadosTabelaPerfil.obterDadosTabelaPerfilRegras(nomeRegistro, perfil).getTabela();
					} else {
						return DadosTabelaPerfil.obterDadosTabelaPerfil(nomeRegistro, perfil).getTabela();
					}
				}
				else if ( nomeRegistro.equals("X375")) {
					// Unlike 0010, RegistroX370 is not loaded here; it must already be in the
					// session or this throws NullPointerException.
					Registro regX370 = (Registro)sessao.getObjetoNaSessao("RegistroX370");
					identificador = regX370.getCampo("METODO").getValor();
					String perfil = DadosTabelaPerfil.obterPerfil(nomeRegistro, identificador); 
					if (isRegras) {
						return DadosTabelaPerfil.obterDadosTabelaPerfilRegras(nomeRegistro, perfil).getTabela();
					} else {
						return DadosTabelaPerfil.obterDadosTabelaPerfil(nomeRegistro, perfil).getTabela();
					}
				}
			} catch (ExcecaoLeituraTabelaExterna e) {
				return null;
			}
		}
		return null;
	}

	
	
	@Deprecated
	public static void insereRegistro9100 (String idRegra, String idMensagem, List<String> parametros,
										   Campo campo, Registro registro, DescritorEscrituracao descritor,
										   SessaoVep sessao, IControleOcorrencia controleOcorrencia, String valorEsperado){
		
		Registro reg9100 = new Registro(1l, descritor.getMetadadosRegistro("9100"), true);
		reg9100.getCampo("NOM_REGRA").setValor(idRegra);
		// The message id is prefixed to the text, and the result is cut to the MSG_REGRA field
		// size so it fits the record.
		String msg = idMensagem+ " "+MensagensValidador.getMensagem(idMensagem, parametros);
		int tamMax = reg9100.getCampo("MSG_REGRA").getMetadadosCampo().getTamanho();
		if (msg.length()> tamMax){
			msg = msg.substring(0, tamMax);
		}
		reg9100.getCampo("MSG_REGRA").setValor(msg);
		reg9100.getCampo("REGISTRO").setValor(registro.getMetadadosRegistro().getId());
		// Without a field, the error is attributed to the record itself, with "REG" as field and
		// the record id as content.
		if (campo != null){
			reg9100.getCampo("CAMPO").setValor(campo.getID());
			reg9100.getCampo("CONTEUDO").setValor(campo.getValor());
		} else {
			reg9100.getCampo("CAMPO").setValor("REG");
			reg9100.getCampo("CONTEUDO").setValor(registro.getMetadadosRegistro().getId());
		}
		reg9100.getCampo("VALOR_ESPERADO").setValor(valorEsperado);
		
		IControleInsercaoLote controleInsercaoLote = (ControleInsercaoLoteRegistrosEspecificados)sessao.getObjetoNaSessao("ControleInsercaoLote");
		// The 9100 record is numbered and written only when a batch-insert control is in the
		// session; otherwise it is built and discarded.
		if (controleInsercaoLote != null){
			controleOcorrencia.incrementaOcorrenciaRegistro(reg9100);
			reg9100.setId(controleOcorrencia.getOcorrenciaRegistro(reg9100.getMetadadosRegistro().getId()));
			controleInsercaoLote.insereRegistroEmArquivoTemporario(reg9100);
		}
	
	}
	
	/**
	 * A null state, like the editable or pre-delivery states listed, counts as not signed; every
	 * other state counts as signed.
	 */
	public static boolean isAssinada(EnumEstadoEscrituracao enumEstadoEscrituracao) {
		return !(enumEstadoEscrituracao == EnumEstadoEscrituracao.VALIDADA ||
				enumEstadoEscrituracao == EnumEstadoEscrituracao.PARCIALMENTE_VALIDADA ||
				enumEstadoEscrituracao == EnumEstadoEscrituracao.IMPORTADA ||
				enumEstadoEscrituracao == EnumEstadoEscrituracao.GERADA_PARA_ENTREGA ||
				enumEstadoEscrituracao == EnumEstadoEscrituracao.EM_EDICAO ||
				enumEstadoEscrituracao == null);
	}

	
}
